package com.kwai.video.wayne.player.listeners;

import com.kwai.video.wayne.player.main.LoadingType;

/** Hears a player start and stop loading. */
public interface OnPlayerLoadingChangedListener {
  void onPlayerLoadingChanged(boolean loading, LoadingType type);
}
