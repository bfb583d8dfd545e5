package com.kwai.adclient.kscommerciallogger.snapshot;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;

/**
 * The session segments (named snapshots) that a real-time log of a session carries along, kept
 * per session id. Segments are counted by name, so the most used one can be told when the cache
 * is over its threshold.
 */
public enum SegmentManager {
    Instance;

    private static final int CACHE_LIMIT = 100;

    private final Map<String, List<String>> mSegments = new ConcurrentHashMap<>();

    /** The session's segments, left in the cache. */
    public JSONArray justLoadInfoBySessionId(String sessionId) {
        JSONArray array = new JSONArray();
        List<String> list = sessionId == null ? null : mSegments.get(sessionId);
        if (list != null) {
            for (String segment : list) {
                array.put(segment);
            }
        }
        return array;
    }

    public void clearBySessionId(String sessionId) {
        if (sessionId != null) {
            mSegments.remove(sessionId);
        }
    }

    public int cacheLimit() {
        return CACHE_LIMIT;
    }

    /** The number of segments held over all sessions. */
    public int size() {
        int size = 0;
        for (List<String> list : mSegments.values()) {
            size += list.size();
        }
        return size;
    }

    public boolean isOverThreshold() {
        return size() > CACHE_LIMIT;
    }

    /** The segment name held most often, with its count. */
    public Map.Entry<String, Integer> mostUsedSegmentInfo() {
        Map<String, Integer> counts = new HashMap<>();
        String top = "";
        int topCount = 0;
        for (List<String> list : mSegments.values()) {
            for (String segment : list) {
                int count = counts.containsKey(segment) ? counts.get(segment) + 1 : 1;
                counts.put(segment, count);
                if (count > topCount) {
                    top = segment;
                    topCount = count;
                }
            }
        }
        return new AbstractMap.SimpleEntry<>(top, topCount);
    }
}
