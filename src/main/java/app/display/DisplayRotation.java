/*
 * Maps Surface rotation constants to degrees and combines a display rotation with a camera sensor
 * orientation into a preview rotation, reading the default display's rotation through the window
 * manager.
 */
package app.display;

import android.content.Context;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.tencent.cloud.huiyansdkface.wecamera.g.h.a_2;

public class DisplayRotation {
  public static int rotationToDegrees(int rotation) {
    switch (rotation) {
      case Surface.ROTATION_0: return 0;
      case Surface.ROTATION_90: return 90;
      case Surface.ROTATION_180: return 180;
      case Surface.ROTATION_270: return 270;
    }
    // Unknown values fall back to 0.
    return 0;
  }

  /**
   * 获取矫正后的预览旋转角度
   *
   * @param facing 镜头
   * @param displayRotation 显示屏旋转
   * @param sensorOrientation 摄像头感应方向
   * @return 摄像头预览旋转
   */
  public static int adjustRotation(a_2 facing, int displayRotation,
      int sensorOrientation) {
    int rotation;
    if (facing.b()) {
      rotation = (sensorOrientation + displayRotation) % 360;
      // Sensor 270, display 0: 270, then (360 - 270) % 360 = 90; the outer % turns a result of 360
      // into 0.
      rotation = (360 - rotation) % 360;
    } else {
      // The added 360 keeps the dividend non-negative for Java's %; sensor 90, display 270 gives
      // 180.
      rotation = (sensorOrientation - displayRotation + 360) % 360;
    }
    return rotation;
  }

  public static Display getDisplay(Context context) {
    WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    return manager.getDefaultDisplay();
  }

  public static int getDisplayRotation(Context context) {
    return rotationToDegrees(getDisplay(context).getOrientation());
  }
}
