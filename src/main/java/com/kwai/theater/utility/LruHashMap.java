package com.kwai.theater.utility;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map in access order that holds at most maxSize entries: a put beyond that drops the least
 * recently used one (the tube caches keep ten lists this way).
 */
public class LruHashMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;

    private final long mMaxSize;

    public LruHashMap(long maxSize) {
        super(16, 0.75f, true);
        mMaxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > mMaxSize;
    }
}
