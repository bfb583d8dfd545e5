/*
 * Reports whether an activity is in multi-window mode, and whether its window is landscape,
 * meaning height over width below 1.2. isLandscapeInMultiWindow uses isInMultiWindowMode to choose
 * which ViewUtil height it divides.
 */
package com.velbeno.gifshow.util;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.ViewUtil;

public final class MultiWindowUtil {
  // 横屏的判定逻辑：屏幕实际高宽比小于1.2
  // IM在横屏模式使用pad布局的判定逻辑：分割窗口下屏幕实际高宽比小于1.2
  private static final float LANDSCAPE_IM_MULTIWINDOW_RATIO = 1.2f;
  // 使用此值来判定分割窗口
  private static final float MIN_MUTLIWINDOW_CHANGE_HEIGHT = CommonUtil.dip2px(100f);

  private MultiWindowUtil() {

  }

  public static boolean isInMultiWindowMode(@Nullable Activity activity) {
    Object result = PatchProxy.applyOneRefs(activity, null, MultiWindowUtil.class, "1");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    // Returns false for a null activity, below API 24 where the call does not exist, or when the
    // call throws.
    if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      try {
        return activity.isInMultiWindowMode();
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return false;
  }

  public static boolean isLandscapeInMultiWindow(Activity activity) {
    Object result = PatchProxy.applyOneRefs(activity, null, MultiWindowUtil.class, "2");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    int screenHeight = ViewUtil.getScreenHeight(activity);
    if (isInMultiWindowMode(activity) && ViewUtil.getScreenRealHeight(activity) - screenHeight < MIN_MUTLIWINDOW_CHANGE_HEIGHT) {
      screenHeight = ViewUtil.getDisplayHeight(activity);
    }
    // Height 1000 over width 1080 is about 0.93, below 1.2, so true. 2000 over 1080 is about 1.85,
    // so false.
    float ratio = (float) screenHeight / ViewUtil.getScreenWidth(activity);
    return ratio < LANDSCAPE_IM_MULTIWINDOW_RATIO;
  }
}
