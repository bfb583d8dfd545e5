package com.lorradex.ratelimit;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Two limiters, each with its own window, block their callers independently.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RateLimiterTest {

  private static RateLimiter limiter(int maxCount) {
    return new RateLimiter() {
      @Override
      public int getMaxCount() {
        return maxCount;
      }

      @Override
      public long getWindowMillis() {
        return 60_000L;
      }
    };
  }

  @Test
  public void oneLimiterPassingDoesNotClearTheOthersBlock() {
    RateLimiter scaled = limiter(1);
    RateLimiter fixed = limiter(10);
    assertFalse(scaled.checkAndBlock("feed"));
    assertTrue(scaled.checkAndBlock("feed"));

    assertFalse(fixed.checkAndBlock("detail"));
    assertTrue(scaled.isBlocked());
    assertFalse(fixed.isBlocked());
  }
}
