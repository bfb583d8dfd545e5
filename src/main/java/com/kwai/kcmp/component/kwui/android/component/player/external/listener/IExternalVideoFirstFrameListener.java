package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

import androidx.annotation.Keep;

import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;

import org.jetbrains.annotations.Nullable;

/**
 *
 * @Description: 视频/音频 解码器完成直播流探测，可准备好播第一个视频帧时的监听
 *
 */
@Keep
public interface IExternalVideoFirstFrameListener {

  /**
   * 首帧回调
   * @param player 播放实例
   */
  void onFirstFrame(@Nullable IExternalMediaPlayer player);

}
