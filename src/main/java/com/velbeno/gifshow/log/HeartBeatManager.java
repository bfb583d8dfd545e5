package com.velbeno.gifshow.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The heartbeats that the log has sent: one record per kind of heartbeat (its type, foreground or
 * background, and the user), holding the type and time of the last one sent. A heartbeat goes at
 * once on the high-frequency channel unless the log's switch delays heartbeats.
 */
public final class HeartBeatManager {
    private static final Map<String, long[]> sLastHeartBeats = new ConcurrentHashMap<>();

    private HeartBeatManager() {
    }

    public static String getHeartBeatCacheKey(int type, boolean foreground, Long userId, String pUserId) {
        return type + "_" + (foreground ? "fg" : "bg") + "_" + userId + "_" + pUserId;
    }

    public static boolean isImmediatelyUploadHeartBeat() {
        return LogManager.getLoggerSwitch().getDelayUploadHeartBeatTime() <= 0;
    }

    public static void setHeartBeatStatus(String cacheKey, int type, long clientTimestamp) {
        sLastHeartBeats.put(cacheKey, new long[] {type, clientTimestamp});
    }
}
