package com.kwai.video.wayne.player.listeners;

import androidx.annotation.NonNull;

import com.kwai.video.wayne.player.main.PlayerState;

/** Hears each state change of a player. */
public interface OnPlayerStateChangedListener {
  void onStateChanged(@NonNull PlayerState state);
}
