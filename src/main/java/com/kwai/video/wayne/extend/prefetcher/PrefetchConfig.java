/*
 * Gson-mapped prefetch limits and thresholds. Gson builds the object through the no-arg
 * constructor, so a key missing from the JSON keeps the initializer default. The two limits fall
 * back to their static defaults through their getters.
 */
package com.kwai.video.wayne.extend.prefetcher;

import com.google.gson.annotations.SerializedName;

public class PrefetchConfig {
    /**
     * These are static and non-final; the getters read them whenever a limit is not positive.
     */
    public static int DEFAULT_QUEUE_LIMIT = 16;
    public static int DEFAULT_TASK_LIMIT = 200;

    /**
     * The JSON key is spelled "playerLoadThreadhold", and config must use that exact spelling.
     * 614400 equals 600 × 1024.
     */
    @SerializedName("playerLoadThreadhold")
    public long playerLoadThreshold = 614400;

    @SerializedName("speedKbpsThreshold")
    public int speedKbpsThreshold = -1;

    @SerializedName("preloadBytesWifi")
    public long preloadBytesWifi = (long) (1024 * 1024);

    @SerializedName("secondPreloadBytesWifi")
    public long secondPreloadBytesWifi = 0;

    /**
     * 1024 × 800 = 819200 bytes.
     */
    @SerializedName("preloadBytes4G")
    public long preloadBytes4G = (long) (1024 * 800);

    @SerializedName("secondPreloadBytes4G")
    public long secondPreloadBytes4G = 0;

    @SerializedName("preloadMsWifi")
    public int preloadMsWifi = 1000 * 3;

    @SerializedName("secondPreloadMsWifi")
    public int secondPreloadMsWifi = 0;

    @SerializedName("preloadMs4G")
    public int preloadMs4G = 1000 * 3;

    @SerializedName("secondPreloadMs4G")
    public int secondPreloadMs4G = 0;

    @SerializedName("vodBufferLowRatio")
    public double vodBufferLowRatio = 0.5f;

    @SerializedName("vodPausePreloadMaxCount")
    public int vodPausePreloadMaxCount = 3;

    @SerializedName("maxSpeedKbps")
    public int maxSpeedKbps = -1;

    @SerializedName("vodCacheKbThresholdKb")
    public int vodCacheKbThresholdKb = 200;

    @SerializedName("vodCacheMsThresholdMs")
    public int vodCacheMsThresholdMs = 1000 * 3;

    @SerializedName("vodBufferReachMsThreshold")
    public int vodBufferReachMsThreshold = 2000;

    @SerializedName("taskLimit")
    public int taskLimit = DEFAULT_TASK_LIMIT;

    @SerializedName("queueLimit")
    public int queueLimit = DEFAULT_QUEUE_LIMIT;

    public int getQueueLimit() {
        // A zero or negative value, such as 0 from JSON, is replaced by 16 and stored, so later
        // calls return 16 directly.
        if (queueLimit <= 0) {
            queueLimit = DEFAULT_QUEUE_LIMIT;
        }
        return queueLimit;
    }

    public int getTaskLimit() {
        // Any limit of zero or below is overwritten with 200 and stored in the same way.
        if (taskLimit <= 0) {
            taskLimit = DEFAULT_TASK_LIMIT;
        }
        return taskLimit;
    }
}
