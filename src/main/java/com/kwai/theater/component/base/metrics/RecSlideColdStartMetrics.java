package com.kwai.theater.component.base.metrics;

import android.os.SystemClock;

import com.kwai.theater.framework.config.config.ConfigManagerSingle;

/**
 * Cold-start marks of the recommended slide: whether its first page may be shown from the cold
 * cache, and when the cached cover first became visible.
 */
public final class RecSlideColdStartMetrics {

    private static long sCoverVisibleTime;

    private RecSlideColdStartMetrics() {
    }

    /** The enableRecSlideColdCache switch: the first page may come from the cold cache. */
    public static boolean isColdCacheEnabled() {
        return ConfigManagerSingle.Companion.getInstance().enableRecSlideColdCache();
    }

    /** Keeps the first time the cached cover showed; later calls leave it. */
    public static void markCoverVisible() {
        if (sCoverVisibleTime == 0) {
            sCoverVisibleTime = SystemClock.elapsedRealtime();
        }
    }
}
