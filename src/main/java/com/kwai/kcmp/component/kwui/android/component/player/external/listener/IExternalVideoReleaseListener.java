package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

import androidx.annotation.Keep;

import org.jetbrains.annotations.Nullable;

/**
 *
 * @Description: 视频/音频 播放器资源释放的监听
 *
 */
@Keep
public interface IExternalVideoReleaseListener {

  /**
   * 资源释放
   * @param context 可辨别于哪个组件
   */
  void onVideoRelease(@Nullable String context);

}
