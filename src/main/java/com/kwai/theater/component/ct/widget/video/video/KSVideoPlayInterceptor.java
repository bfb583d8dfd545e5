/*
 * Any interceptor returning true blocks the play module from starting playback.
 */
package com.kwai.theater.component.ct.widget.video.video;

/**
 * 播放时拦截播放，直到解除拦截才能正常播放
 */
public interface KSVideoPlayInterceptor {
  boolean interceptPlay();
}
