package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

import androidx.annotation.Keep;

import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;

import org.jetbrains.annotations.Nullable;

/**
 *
 * @Description: 视频/音频 缓冲状态监听
 *
 */
@Keep
public interface IExternalVideoBufferingUpdateListener {

  /**
   * 缓冲状态更新
   * @param player 播放实例
   * @param isCache 是否使用Block缓存的数据
   */
  void onBufferingUpdate(@Nullable IExternalMediaPlayer player, boolean isCache);

}
