/*
 * Keeps at most one bound play module and a play-enable flag; the module reads isPlayDisable in
 * its intercept check, and setPlayEnable pushes resume or pause to the bound module.
 */
package com.kwai.theater.component.ct.widget.video.video;

/**
 * 播放控制器入口类，具体作用：
 * 1. 绑定/解绑播放器
 * 2. 禁用播放，启用播放
 */
public class KSVideoController {
  /**
   * 当前绑定的播放器对象
   */
  private KSVideoViewPlayModule mPlayModule;

  /**
   * Starts false, so playback counts as disabled until setPlayEnable(true) is called.
   */
  private boolean mPlayEnable;

  /**
   * 绑定播放对象
   */
  public void bindPlayModule(KSVideoViewPlayModule playModule) {
    this.mPlayModule = playModule;
  }

  /**
   * 播放器所在页面是否可见
   */
  public boolean isPageVisible() {
    return mPlayModule != null && mPlayModule.isPageVisible();
  }

  public boolean isPlayDisable() {
    return !mPlayEnable;
  }

  /**
   * 启用或禁用播放，仅在页面可见时作用于当前播放器
   */
  public void setPlayEnable(boolean enable) {
    this.mPlayEnable = enable;
    if (mPlayModule != null && isPageVisible()) {
      if (enable) {
        // This resume still runs the module's intercept check, which reads the flag set just
        // above.
        mPlayModule.resume();
      } else {
        mPlayModule.pause();
      }
    }
  }

  public void unBindPlayModule() {
    if (mPlayModule != null) {
      mPlayModule = null;
    }
  }
}
