package com.kwai.video.waynelive.listeners;

import androidx.annotation.NonNull;

import com.kwai.video.waynelive.LivePlayerState;

/** Hears each state a live play enters. */
public interface LivePlayerStateChangeListener {
  void onStateChange(@NonNull LivePlayerState state);
}
