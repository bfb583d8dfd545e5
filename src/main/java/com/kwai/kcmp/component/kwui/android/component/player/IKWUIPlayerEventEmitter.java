/*
 * Callback contract for player events: prepared, first frame, pause, error, progress ticks,
 * loading start and end, end of playback, and play. Three of these callbacks carry event objects
 * with details.
 */
package com.kwai.kcmp.component.kwui.android.component.player;

import org.jetbrains.annotations.NotNull;

public interface IKWUIPlayerEventEmitter {
  void onPrepared(@NotNull OnPreparedEvent event);

  void onFirstFrameRender();

  void onPause();

  void onError(@NotNull OnErrorEvent event);

  void onProgress(@NotNull OnProgressEvent event);

  void onLoadingStart();

  void onLoadingEnd();

  void onEnd();

  void onPlay();
}
