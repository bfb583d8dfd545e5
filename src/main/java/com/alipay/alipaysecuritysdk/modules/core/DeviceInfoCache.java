/*
 * Keeps string values in memory, each with its own expiry time. The lifetime comes from a global
 * switch and defaults to 600000 ms. put stamps each entry with the current time and that lifetime.
 * get returns the value only while the entry is younger than its lifetime, and drops it otherwise.
 * The shared map is a ConcurrentHashMap, so different threads may put and get at once.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoCache {

    public static final Map<String, CacheEntry> entries = new ConcurrentHashMap<String, CacheEntry>();

    public static void put(String key, String value) {
        long ttl = GlobalConfig.getGlobalSwitchInt(
            "edge_device_info_cache_threshold",
            600000);
        // A lifetime of zero or less disables caching, and the new value is not stored at all.
        if (ttl > 0) {
            if (value == null) {
                // Null is stored as empty, so a cached null reads the same as a miss.
                value = "";
            }
            Map<String, CacheEntry> entries = DeviceInfoCache.entries;
            // if cache entry already have, get it, otherwise create one.
            CacheEntry entry = entries.get(key);
            if (entry == null) {
                entry = new CacheEntry();
            }
            entry.value = value;
            // The lifetime is captured per entry, so a later change to the switch only affects
            // entries written after it.
            entry.ttl = ttl;
            entry.timestamp = System.currentTimeMillis();
            entries.put(key, entry);
        }
    }

    public static String get(String key) {
        Map<String, CacheEntry> entries = DeviceInfoCache.entries;
        if (entries == null) {
            return "";
        }
        CacheEntry entry = entries.get(key);
        if (entry == null) {
            return "";
        }
        long timestamp = entry.timestamp;
        long ttl = entry.ttl;
        long now = System.currentTimeMillis();
        // Example: an entry written at time 1000 with ttl 600000 is returned by a read at 500000.
        // A read at 601000 fails the check, removes the entry and returns empty.
        boolean outOfDate = now - timestamp < ttl;
        if (outOfDate) {
            String v = entry.value;
            if (v != null) {
                return v;
            }
        }
        // Expired entries and entries holding null are removed on read.
        entries.remove(key);
        return "";
    }

    public static class CacheEntry {

        public String value;
        public long   timestamp;
        public long   ttl;
    }
}
