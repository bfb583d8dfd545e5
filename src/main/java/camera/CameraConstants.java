/*
 * Shared camera settings: a mutable default preview size plus fixed format numbers and result
 * codes.
 */
package camera;

/**
 * 相机常量配置
 */
public class CameraConstants {
	/**
	 * Not final, so any code may change this 800x480 default at runtime.
	 */
	public static int previewWidth = 800;
	public static int previewHeight = 480;
	public static final boolean enabled = true;
	public static final int FORMAT_1281 = 1281;
	public static final int FORMAT_1027 = 1027;
	public static final int FORMAT_1289 = 1289;
	public static final int FORMAT_1545 = 1545;
	public static final int FORMAT_1285 = 1285;
	public static final int FORMAT_1549 = 1549;

	public static final int CODE_OK = 0;
	public static final int CODE_100 = 100;
	public static final int CODE_101 = 101;
	public static final int CODE_102 = 102;
}
