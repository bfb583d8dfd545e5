package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

import androidx.annotation.Keep;

import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;

import org.jetbrains.annotations.Nullable;

/**
 *
 * @Description: 视频/音频 视频尺寸发生改变的监听
 *
 */
@Keep
public interface IExternalVideoVideoSizeChangedListener {

  /**
   * 视频尺寸改变回调
   * @param player 播放实例
   * @param width 视频宽度
   * @param height 视频高度
   */
  void onVideoSizeChanged(@Nullable IExternalMediaPlayer player, int width, int height);

}
