/*
 * Lazily created singleton limiter that takes its count and window straight from RateLimitConfig
 * on every check, so config changes apply to the next call.
 */
package com.lorradex.ratelimit;

import com.sdk.config.RateLimitConfig;

public class FixedRateLimiter extends RateLimiter {
    public static volatile FixedRateLimiter instance;

    private FixedRateLimiter() {
    }

    public static RateLimiter getInstance() {
        if (instance == null) {
            // Locks on RateLimiter.class, the same monitor ScaledRateLimiter uses for its own
            // creation.
            synchronized (RateLimiter.class) {
                if (instance == null) {
                    instance = new FixedRateLimiter();
                }
            }
        }
        return instance;
    }

    @Override
    public int getMaxCount() {
        return RateLimitConfig.getInstance().getMaxCount();
    }

    @Override
    public long getWindowMillis() {
        return RateLimitConfig.getInstance().getWindowMillis();
    }

}
