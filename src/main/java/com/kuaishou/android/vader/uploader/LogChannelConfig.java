package com.kuaishou.android.vader.uploader;

/**
 * The timing of one channel: the delay before its first upload, the interval between uploads, and
 * the first and longest wait after a failed upload (the wait doubles on each failure).
 */
public final class LogChannelConfig {
  private final long initDelayMs;
  private final long requestIntervalMs;
  private final long initRetryIntervalMs;
  private final long maxRetryIntervalMs;

  private LogChannelConfig(long initDelayMs, long requestIntervalMs, long initRetryIntervalMs,
      long maxRetryIntervalMs) {
    this.initDelayMs = initDelayMs;
    this.requestIntervalMs = requestIntervalMs;
    this.initRetryIntervalMs = initRetryIntervalMs;
    this.maxRetryIntervalMs = maxRetryIntervalMs;
  }

  public static LogChannelConfig create(long initDelayMs, long requestIntervalMs,
      long initRetryIntervalMs, long maxRetryIntervalMs) {
    return new LogChannelConfig(initDelayMs, requestIntervalMs, initRetryIntervalMs, maxRetryIntervalMs);
  }

  public long initDelayMs() {
    return initDelayMs;
  }

  public long requestIntervalMs() {
    return requestIntervalMs;
  }

  public long initRetryIntervalMs() {
    return initRetryIntervalMs;
  }

  public long maxRetryIntervalMs() {
    return maxRetryIntervalMs;
  }
}
