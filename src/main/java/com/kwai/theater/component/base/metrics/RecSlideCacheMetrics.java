package com.kwai.theater.component.base.metrics;

import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Whether the recommended slide's first page came from its cold-start cache: each hit (from memory
 * or from disk, with the number of cached items) and each miss is one custom stat event.
 */
public final class RecSlideCacheMetrics {

    private static final String EVENT_KEY = "REC_SLIDE_COLD_CACHE";

    private RecSlideCacheMetrics() {
    }

    /** The cache gave the first page: {@code source} is "memory" or "disk". */
    public static void reportCacheHit(String source, int size) {
        JSONObject value = new JSONObject();
        JsonHelper.putValue(value, "cache_hit", true);
        JsonHelper.putValue(value, "cache_source", source);
        JsonHelper.putValue(value, "cache_size", size);
        ConanLogReporter.logCustomStatEvent(EVENT_KEY, value.toString());
    }

    /** Nothing was cached: the first page waits for the network. */
    public static void reportCacheMiss() {
        JSONObject value = new JSONObject();
        JsonHelper.putValue(value, "cache_hit", false);
        ConanLogReporter.logCustomStatEvent(EVENT_KEY, value.toString());
    }
}
