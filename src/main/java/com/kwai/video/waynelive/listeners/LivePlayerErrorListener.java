package com.kwai.video.waynelive.listeners;

/** Hears a live play's errors; true when the listener has handled the error. */
public interface LivePlayerErrorListener {
  boolean onError(int what, int extra);
}
