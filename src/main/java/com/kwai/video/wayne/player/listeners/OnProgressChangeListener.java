package com.kwai.video.wayne.player.listeners;

/** Hears a playing player's position (and the video's duration), in milliseconds, as it moves. */
public interface OnProgressChangeListener {
  void onVideoProgressChanged(Long position, Long totalDuration);
}
