package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

import androidx.annotation.Keep;

import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;

import org.jetbrains.annotations.Nullable;

/**
 *
 * @Description: 视频/音频 播放发生错误的监听
 *
 */
@Keep
public interface IExternalVideoErrorListener {

  /**
   * 发生错误
   * @param player 播放实例
   * @param what 错误码
   * @param extra  What/Extra对应的枚举可以参考错误码文档
   */
  boolean  onError(@Nullable IExternalMediaPlayer player, int what, int extra);

}
