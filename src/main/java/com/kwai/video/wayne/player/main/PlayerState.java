package com.kwai.video.wayne.player.main;

/**
 * The states a player goes through, from its creation to its release; listeners hear each change
 * through {@code registerPlayerStateChangedListener}.
 */
public enum PlayerState {
  Unknown,
  Idle,
  Initialized,
  Preparing,
  Prepared,
  Started,
  Playing,
  Buffering,
  BufferFinish,
  Paused,
  Stopped,
  Completion,
  Error,
  Released
}
