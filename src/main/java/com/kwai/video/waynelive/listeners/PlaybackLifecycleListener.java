package com.kwai.video.waynelive.listeners;

/**
 * Playback lifecycle state change listener
 */
public interface PlaybackLifecycleListener {

  /**
   * Called when playback starts.
   */
  void onStart();

  void onStop();

}
