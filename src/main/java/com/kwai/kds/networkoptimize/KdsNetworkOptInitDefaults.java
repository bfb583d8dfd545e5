/*
 * Static fallback behaviour for KdsNetworkOptInitParams: both switches are off, every service and
 * helper lookup yields null, and the business key is an empty string. Gson and param-map factories
 * build a fresh object per call. Fetching params from the bridge fails at once through the given
 * callback, so callers must accept both null services and error callbacks when nothing overrides
 * these.
 */
package com.kwai.kds.networkoptimize;

import com.google.gson.Gson;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestConfigParser;

import java.util.HashMap;
import java.util.Map;

/**
 * KdsNetworkOptInitParams 的默认实现。
 */
public final class KdsNetworkOptInitDefaults {

    /**
     * 开关类方法：默认返回 false
     */
    public static Boolean isNetworkOptimizeEnabled(KdsNetworkOptInitParams params) {
        return Boolean.FALSE;
    }

    public static Boolean isKlinkEnabled(KdsNetworkOptInitParams params) {
        return Boolean.FALSE;
    }

    /**
     * 默认返回新的 Gson
     */
    public static Gson createGson(KdsNetworkOptInitParams params) {
        // A new instance per call, so no Gson configuration or type adapters are shared between
        // callers.
        return new Gson();
    }

    /**
     * 默认返回空 HashMap
     */
    public static Map createEmptyParamMap(KdsNetworkOptInitParams params, Object value) {
        // The value argument is ignored, and the returned HashMap is mutable and owned by the
        // caller.
        return new HashMap<>();
    }

    /**
     * 默认回调失败
     */
    public static void fetchParamFromBridge(KdsNetworkOptInitParams params, NetworkOptimizeConfig config, String businessKey, String componentName, String url, KdsPreRequestConfigParser.CallbackV1 callback) {
        // The error arrives synchronously on the calling thread with code -1 and null for the last
        // two arguments, and the callback must be non-null.
        callback.onError(-1, "getParamFromBridgeCenter method not implemented", null, null);
    }

    /**
     * 服务方法：默认返回 null
     */
    public static KdsKlinkService getKlinkService(KdsNetworkOptInitParams params) {
        // Callers must null-check every service returned here.
        return null;
    }

    public static KdsPreConnectService getPreConnectService(KdsNetworkOptInitParams params) {
        return null;
    }

    public static KdsTimeLogService getTimeLogService(KdsNetworkOptInitParams params) {
        return null;
    }

    public static KdsNativeModuleParamsParser getNativeModuleParamsParser(KdsNetworkOptInitParams params) {
        return null;
    }

    /**
     * 工具方法：默认返回 null 或空字符串
     */
    public static KdsNetworkDebugHelper getDebugHelper(KdsNetworkOptInitParams params) {
        return null;
    }

    public static String getBusinessKey(KdsNetworkOptInitParams params) {
        // An empty string rather than null, so string calls on the result do not throw.
        return "";
    }
}
