/*
 * Fixed fallback results for PlayerForUiInterface: setting the view size does nothing,
 * rendering-start and always-rendering both report false, and the player tag is "unknown".
 */
package com.kwai.framework.player.ui;

public final class PlayerUiDefaults {

  public static void setDefaultViewSize(PlayerForUiInterface st, int surfaceWidth, int surfaceHeight) {
  }

  public static boolean isDefaultVideoRenderingStart(PlayerForUiInterface st) {
    return false;
  }

  public static boolean isDefaultAlwaysRendering(PlayerForUiInterface st) {
    return false;
  }

  // 默认的 player 字符串表征
  public static String getDefaultPlayerTag(PlayerForUiInterface st) {
    return "unknown";
  }
}
