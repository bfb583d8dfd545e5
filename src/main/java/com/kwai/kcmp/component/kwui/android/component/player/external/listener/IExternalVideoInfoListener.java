package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

import androidx.annotation.Keep;

import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;

import org.jetbrains.annotations.Nullable;

/**
 *
 * @Description: 视频/音频 播放提示信息的监听
 *
 */
@Keep
public interface IExternalVideoInfoListener {

  /**
   * 播放提示信息回调
   * @param player 播放实例
   * @param what 提示码
   * @param extra 附加信息
   */
  boolean onInfo(@Nullable IExternalMediaPlayer player, int  what, int extra);

}
