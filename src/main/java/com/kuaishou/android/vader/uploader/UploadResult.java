package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.config.LogPolicy;

/**
 * How an upload went: whether the server took the batch, the policy it set, and the interval it
 * asks for before the next upload (0 keeps the channel's own).
 */
public final class UploadResult {
  private final boolean success;
  private final LogPolicy logPolicy;
  private final long nextRequestIntervalMs;

  private UploadResult(boolean success, LogPolicy logPolicy, long nextRequestIntervalMs) {
    this.success = success;
    this.logPolicy = logPolicy;
    this.nextRequestIntervalMs = nextRequestIntervalMs;
  }

  public static UploadResult create(boolean success, LogPolicy logPolicy, long nextRequestIntervalMs) {
    return new UploadResult(success, logPolicy, nextRequestIntervalMs);
  }

  public boolean success() {
    return success;
  }

  public LogPolicy logPolicy() {
    return logPolicy;
  }

  public long nextRequestIntervalMs() {
    return nextRequestIntervalMs;
  }
}
