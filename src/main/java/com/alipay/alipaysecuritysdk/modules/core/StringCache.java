/*
 * Process-wide in-memory string store keyed by business name plus key. Blank keys and values are
 * rejected, and any miss or error reads as an empty string.
 */
package com.alipay.alipaysecuritysdk.modules.core;

import java.util.concurrent.ConcurrentHashMap;

public class StringCache {

    public static ConcurrentHashMap<String, String> cache = new ConcurrentHashMap<String, String>();

    public static String get(String bizName, String key) {
        if (SdkUtil.isBlank(key)) {
            return "";
        }
        try {
            key = buildKey(bizName, key);
            String v = cache.get(key);
            return v != null ? v : "";
        } catch (Throwable t) {
            return "";
        }
    }

    public static String buildKey(String bizName, String key) {
        if (bizName == null || "".equals(bizName)) {
            // An empty or null business name uses the default namespace, so (null, "k") and ("",
            // "k") both map to "alipayMaster_k".
            bizName = "alipayMaster";
        }
        return bizName + "_" + key;
    }

    public static boolean put(String bizName, String key, String value) {
        // Nothing is stored when the key or value is blank, and false is returned.
        if (SdkUtil.isBlank(key) || SdkUtil.isBlank(value)) {
            return false;
        }
        try {
            key = buildKey(bizName, key);
            cache.put(key, value);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }
}
