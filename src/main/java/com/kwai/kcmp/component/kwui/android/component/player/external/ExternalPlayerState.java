package com.kwai.kcmp.component.kwui.android.component.player.external;

/**
 * The states an IExternalMediaPlayer reports through getState().
 */
public enum ExternalPlayerState {
  Error,
  Idle,
  Initialized,
  Preparing,
  Prepared,
  Started,
  Playing,
  Paused,
  BufferFinish,
  Buffering,
  Completion,
  Stopped,
  Unknown
}
