/*
 * Static fallbacks for KdsNetworkDebugHelper that keep debugging inert: both switches report off,
 * the tag and session are null, and the logging, saving and clearing methods return without acting
 * on their arguments.
 */
package com.kwai.kds.networkoptimize;

/**
 * KdsNetworkDebugHelper 的默认实现。
 */
public final class NetworkDebugHelperDefaults {

    /** 默认返回 false */
    public static boolean isDebugEnabled(KdsNetworkDebugHelper helper) {
        // Callers gating debug work on this flag skip it entirely.
        return false;
    }

    /** 默认返回 false */
    public static boolean isDebugDumpEnabled(KdsNetworkDebugHelper helper) {
        return false;
    }

    /** 默认不做处理 */
    public static void logDebugMessage(KdsNetworkDebugHelper helper, String message) {
    }

    /** 默认不做处理 */
    public static void logDebugEvent(KdsNetworkDebugHelper helper, String eventType) {
    }

    /** 默认不做处理 */
    public static void saveDebugLog(KdsNetworkDebugHelper helper, String name) {
    }

    /** 默认返回 null */
    public static String getDebugTag(KdsNetworkDebugHelper helper) {
        // Null, not an empty string, so callers must null-check before using the tag or the
        // session.
        return null;
    }

    /** 默认返回 null */
    public static String getDebugSession(KdsNetworkDebugHelper helper) {
        return null;
    }

    /** 默认不做处理 */
    public static void clearDebugState(KdsNetworkDebugHelper helper) {
    }
}
