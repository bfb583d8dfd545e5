package com.kwai.video.waynelive.listeners;

/** Hears the end of a live stream. */
public interface LivePlayerCompleteListener {
  void onLiveComplete();
}
