package com.kwai.video.waynelive;

/**
 * The states of a live play, in the order a play goes through them.
 */
public enum LivePlayerState {
  IDLE,
  INIT,
  PREPARING,
  PLAYING,
  STOP,
  ERROR,
  DESTROY
}
