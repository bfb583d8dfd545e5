package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

import androidx.annotation.Keep;

import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;

import org.jetbrains.annotations.Nullable;

/**
 *
 * @Description: 视频/音频 目标位置跳转完成的监听
 *
 */
@Keep
public interface IExternalVideoSeekCompleteListener {

  /**
   * 目标位置跳转完成
   * @param player 播放实例
   */
  void onSeekComplete(@Nullable IExternalMediaPlayer player);

}
