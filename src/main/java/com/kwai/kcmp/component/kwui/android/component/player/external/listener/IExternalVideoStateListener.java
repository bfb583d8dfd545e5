package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

/**
 *
 * @Description: 视频/音频 播放器状态的监听
 *
 */
public interface IExternalVideoStateListener {

  /**
   * 视频播放
   */
  void onVideoStart();

  /**
   * 视频暂停
   */
  void onVideoPaused();

}
