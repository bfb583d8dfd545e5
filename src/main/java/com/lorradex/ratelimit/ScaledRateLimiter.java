/*
 * Singleton limiter that uses the configured window but scales the configured maximum count by the
 * config's scale factor, rounding up.
 */
package com.lorradex.ratelimit;

import com.sdk.config.RateLimitConfig;

public class ScaledRateLimiter extends RateLimiter {

    public static volatile ScaledRateLimiter instance;

    private ScaledRateLimiter() {
    }

    public static RateLimiter getInstance() {
        if (instance == null) {
            synchronized (RateLimiter.class) {
                if (instance == null) {
                    instance = new ScaledRateLimiter();
                }
            }
        }
        return instance;
    }

    @Override
    public synchronized long getWindowMillis() {
        return RateLimitConfig.getInstance().getWindowMillis();
    }

    @Override
    public synchronized int getMaxCount() {
        int count = RateLimitConfig.getInstance().getMaxCount();
        float b = RateLimitConfig.getInstance().getScaleFactor();
        // Example: count 10 with factor 0.25 gives ceil(2.5) = 3; a factor of 0 or below leaves
        // the count unscaled.
        return b > 0 ? (int) Math.ceil(b * count) : count;
    }

}
