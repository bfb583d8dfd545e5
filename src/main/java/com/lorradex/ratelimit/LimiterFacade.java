/*
 * Routes each limiter query either to the static RemoteLimiter methods, when FeatureSwitch is
 * enabled, or to the local singletons, checking the switch anew on every call. With the switch
 * off, getTopKey, isBlocked and shouldBlock go to ScaledRateLimiter, while checkAndBlock,
 * getMostFrequentKey and isLimitActive go to FixedRateLimiter; each local limiter keeps its own
 * queue and blocked flag, so a check on one never changes the other.
 */
package com.lorradex.ratelimit;

import com.sdk.remote.RemoteLimiter;
import com.sdk.config.FeatureSwitch;

public class LimiterFacade {
    public static String getTopKey() {
        return FeatureSwitch.getInstance().isEnabled() ? RemoteLimiter.getScaledTopKey() : ScaledRateLimiter.getInstance().getTopKey();
    }

    public static boolean isBlocked() {
        return FeatureSwitch.getInstance().isEnabled() ? RemoteLimiter.isScaledBlocked() : ScaledRateLimiter.getInstance().isBlocked();
    }

    public static boolean checkAndBlock(String key) {
        return FeatureSwitch.getInstance().isEnabled() ? RemoteLimiter.checkAndBlock(key) : FixedRateLimiter.getInstance().checkAndBlock(key);
    }

    public static String getMostFrequentKey() {
        return FeatureSwitch.getInstance().isEnabled() ? RemoteLimiter.getTopKey() : FixedRateLimiter.getInstance().getTopKey();

    }

    public static boolean isLimitActive() {
        return FeatureSwitch.getInstance().isEnabled() ? RemoteLimiter.isBlocked() : FixedRateLimiter.getInstance().isBlocked();
    }

    public static boolean shouldBlock(String key) {
        return FeatureSwitch.getInstance().isEnabled() ? RemoteLimiter.checkAndBlockScaled(key) : ScaledRateLimiter.getInstance().checkAndBlock(key);
    }
}
