/*
 * Holds an exponential backoff delay that starts at initialDelayMs, doubles on each increaseDelay
 * up to maxDelayMs, and returns to the start on reset.
 */
package com.kuaishou.android.vader.channel;

import com.kwai.robust.PatchProxy;

public class RetryState {

  private long initialDelayMs;
  /** The maximum delay period. */
  private long maxDelayMs;
  /** Current delay period. */
  private long retryDelayMs;

  public RetryState(long initialDelayMs, long maxDelayMs) {
    if (PatchProxy
        .applyVoidLongLong(
            RetryState.class,
            "1",
            RetryState.this,
            initialDelayMs,
            maxDelayMs)) {
      return;
    }
    this.initialDelayMs = initialDelayMs;
    this.maxDelayMs = maxDelayMs;
    retryDelayMs = initialDelayMs;
  }

  public long getDelay() {
    return retryDelayMs;
  }

  public void increaseDelay() {
    if (PatchProxy.applyVoid(RetryState.this, RetryState.class, "2")) {
      return;
    }
    // Example: with an initial delay of 1000 and a maximum of 8000, the delay goes 2000, 4000,
    // 8000, then stays at 8000.
    retryDelayMs = retryDelayMs * 2;
    retryDelayMs = Math.min(retryDelayMs, maxDelayMs);
  }

  public void reset() {
    retryDelayMs = initialDelayMs;
  }
}
