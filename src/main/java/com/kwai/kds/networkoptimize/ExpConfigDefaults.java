/*
 * Static fallback answers for ExpConfig queries, each taking the config (and sometimes a switch
 * observer) first and ignoring every argument except the value it hands back. The cache,
 * pre-request, pre-connect, connection-reuse and time-log switches report on, while debug log,
 * fallback and retry report off. The header, param, map and JSON filters return their input
 * unchanged, so with these defaults request data reaches the caller untouched. The switch and
 * config lookups return an immutable empty map, so callers must copy it before adding entries.
 */
package com.kwai.kds.networkoptimize;

import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Map;

/**
 * ExpConfig 的默认返回值。
 */
public final class ExpConfigDefaults {

    /** 默认返回空 Map */
    public static Map getEmptySwitchMap(ExpConfig config, ExpConfig.KdsNetworkOptimizeSwitchObserver observer) {
        // Collections.emptyMap is shared and immutable, so a put on the result throws
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }

    /** 默认返回空 Map */
    public static Map getEmptyConfigMap(ExpConfig config) {
        return Collections.emptyMap();
    }

    public static boolean isPreRequestEnabled(ExpConfig config) {
        return true;
    }

    public static boolean isDebugLogEnabled(ExpConfig config) {
        return false;
    }

    public static boolean isFallbackEnabled(ExpConfig config) {
        return false;
    }

    public static boolean isTimeLogEnabled(ExpConfig config) {
        return true;
    }

    /** 默认原样返回 */
    public static Object passThroughParam(ExpConfig config, String url, Type type, Object value) {
        return value;
    }

    /** 默认原样返回 */
    public static JsonElement passThroughJsonElement(ExpConfig config, ExpConfig.KdsNetworkOptimizeSwitchObserver observer,
                                                     Type type, JsonElement data) {
        return data;
    }

    /** 默认原样返回 */
    public static Map passThroughMap(ExpConfig config, ExpConfig.KdsNetworkOptimizeSwitchObserver observer,
                                     Type type, Map data) {
        return data;
    }

    public static boolean isCacheEnabled(ExpConfig config) {
        return true;
    }

    public static boolean isPreConnectEnabled(ExpConfig config) {
        return true;
    }

    /** 默认原样返回 */
    public static Map filterHeaderMap(ExpConfig config, ExpConfig.KdsNetworkOptimizeSwitchObserver observer,
                                       Type type, Map headers) {
        return headers;
    }

    public static double getSampleRate(ExpConfig config) {
        // 0.0001 is one part in ten thousand.
        return 0.0001;
    }

    /** 默认原样返回 */
    public static Map filterParamMap(ExpConfig config, ExpConfig.KdsNetworkOptimizeSwitchObserver observer,
                                      Type type, Map params) {
        return params;
    }

    public static boolean isConnectionReuseEnabled(ExpConfig config) {
        return true;
    }

    public static boolean isRetryEnabled(ExpConfig config) {
        return false;
    }
}
