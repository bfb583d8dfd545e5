package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

import android.media.TimedText;

import androidx.annotation.Keep;

import com.kwai.kcmp.component.kwui.android.component.player.external.IExternalMediaPlayer;

import org.jetbrains.annotations.Nullable;

/**
 *
 * @Description: 视频/音频 播放时时间文本的更新时的监听
 *
 */
@Keep
public interface IExternalVideoTimedTextListener {

  /**
   * 时间文本更新的回调
   * @param player 播放实例
   * @param timedText 时间文本
   */
  void onTimedText(@Nullable IExternalMediaPlayer player, @Nullable TimedText timedText);

}
