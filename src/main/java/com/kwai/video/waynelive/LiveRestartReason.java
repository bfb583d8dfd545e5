package com.kwai.video.waynelive;

/**
 * Why a live play restarts (LivePlayerController.restartPlay); the data source fetcher is told it
 * when it is asked for fresh urls.
 */
public enum LiveRestartReason {
  DEFAULT,
  ANCHOR_FALL_BACK,
  PULL_STREAM_FAIL,
  UPDATE_FULL_CONFIG,
  LATENCY_CHANGED,
  REFETCH_STREAM
}
