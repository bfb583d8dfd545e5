package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

import androidx.annotation.Keep;

import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;

import org.jetbrains.annotations.Nullable;

/**
 *
 * @Description: 视频/音频 播放完成的监听
 *
 */
@Keep
public interface IExternalVideoCompletionListener {

  /**
   * 播放完成
   * @param player 播放实例
   */
  void onCompletion(@Nullable IExternalMediaPlayer player);

}
