/*
 * Receives playback progress as a pts and a duration, both longs.
 */
package com.kwai.kcmp.component.kwui.android.component.player.external.listener;

/**
 *
 * @Description: 视频/音频 播放时、播放进度的监听
 *
 */
public interface IExternalVideoProgressListener {

  void onMediaPlayProgress(long pts, long duration);

}
