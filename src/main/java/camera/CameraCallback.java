/*
 * Listener for camera open and close, preview size changes, errors and per-frame CameraData.
 */
package camera;

/**
 * 相机回调
 */
public interface CameraCallback {
	void onCameraOpened();

	void onCameraClosed();

	void onPreviewSizeChanged(double width, double height);

	void onError(int what, Throwable e);

	void onPreviewFrame(CameraData data);
}
