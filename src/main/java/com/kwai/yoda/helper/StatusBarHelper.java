package com.kwai.yoda.helper;

import android.view.Window;
import android.view.WindowManager;

/** Shows or hides the status bar of a Yoda page's window. */
public class StatusBarHelper {

  private StatusBarHelper() {
  }

  /** With fullScreen the window covers the status bar, which is hidden; otherwise it shows again. */
  public static void statusBarFullScreenVisibility(Window window, boolean fullScreen) {
    if (window == null) {
      return;
    }
    if (fullScreen) {
      window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
  }
}
