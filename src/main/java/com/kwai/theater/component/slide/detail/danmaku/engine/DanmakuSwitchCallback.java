/*
 * Callback that takes one flag telling whether the display is now visible.
 */
package com.kwai.theater.component.slide.detail.danmaku.engine;

public interface DanmakuSwitchCallback {
  void onVisibilityChanged(boolean isVisible);
}
