/*
 * Holds process-wide static settings read by the interceptors: path whitelist and blacklist, a
 * route whitelist for early data, and the HTTP cache and user-agent flags. It also holds flags for
 * Cronet call cancelling and stuck handling, plus the callback pool size. Lists come either from
 * JSON strings parsed by JsonHandler or from arrays. Setting a null list is ignored, so the
 * previous list stays in force. All matching goes through isMatchList. Paths are prefix-matched,
 * route types are matched by equality, "*" matches anything, and an unset list matches nothing.
 */
package com.kuaishou.aegon.okhttp;

import com.kuaishou.aegon.Log;
import com.kuaishou.aegon.utils.JsonHandler;

public class CronetInterceptorConfig {
    private static final String TAG = "CronetInterceptorConfig";

    /**
     * Marked volatile, unlike the other settings in this class.
     */
    private static volatile boolean sEnableCronetCallCancel;
    private static volatile boolean sEnableFixStuck;
    private static int sCallbackThreadPoolSize;
    private static String[] sInterceptorWhitelist;
    private static String[] sInterceptorBlacklist;
    private static String[] sPostEarlyDataRouteWhitelist;
    private static boolean sEnableHttpCache = false;
    /**
     * Defaults to true; KCronetInterceptor switches it temporarily while holding this class's
     * monitor.
     */
    private static boolean sModifyUserAgent = true;

    /**
     * The string value is used only in the log line written by setInterceptorList.
     */
    public enum ListType {

        WHITE_LIST("whitelist"),
        BLACK_LIST("blacklist");

        private String type;

        ListType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * 回调线程池大小，未设置（<= 0）时使用 CPU 核数
     */
    public static int getCallbackThreadPoolSize() {
        // An unset or non-positive size falls back to the CPU count, e.g. 0 on an eight-core
        // device gives 8; the chosen size is logged on every call.
        int poolSize = sCallbackThreadPoolSize;
        if (poolSize <= 0) {
            poolSize = Runtime.getRuntime().availableProcessors();
        }

        Log.i(TAG, "Callback thread pool's size is " + poolSize);
        return poolSize;
    }

    public static boolean isEnableCronetCallCancel() {
        return sEnableCronetCallCancel;
    }

    /**
     * 是否启用 OkHttp Call Cancel 时，取消同步的 Cronet 请求，默认：false
     */
    public static void setEnableCronetCallCancel(boolean enable) {
        CronetInterceptorConfig.sEnableCronetCallCancel = enable;
    }

    public static boolean isEnableFixStuck() {
        return sEnableFixStuck;
    }

    public static void setEnableFixStuck(boolean enable) {
        CronetInterceptorConfig.sEnableFixStuck = enable;
    }

    public static void setCallbackThreadPoolSize(int size) {
        sCallbackThreadPoolSize = size;
    }

    /**
     * A null parse result leaves the current whitelist untouched because setInterceptorList
     * returns early.
     */
    public static void setInterceptorWhitelistJson(String json) {
        String[] whitelist = JsonHandler.ParseJsonStringList(json);
        setInterceptorList(whitelist, ListType.WHITE_LIST);
    }

    public static void setInterceptorBlacklistJson(String json) {
        String[] blacklist = JsonHandler.ParseJsonStringList(json);
        setInterceptorList(blacklist, ListType.BLACK_LIST);
    }

    /**
     * The array is stored as given, without copying, after each entry is logged.
     */
    public static void setInterceptorList(String[] list, ListType listType) {
        if (list == null) {
            return;
        }
        for (String whiteListString : list) {
            Log.i(TAG, String.format("Set cronet interceptor %s: %s", listType.getType(), whiteListString));
        }

        // Any other list type leaves both lists unchanged.
        if (listType == ListType.WHITE_LIST) {
            sInterceptorWhitelist = list;
        } else if (listType == ListType.BLACK_LIST) {
            sInterceptorBlacklist = list;
        }

    }

    public static boolean isEnableHttpCache() {
        return sEnableHttpCache;
    }

    /**
     * Prefix match on the encoded path, e.g. entry "/rest/n" matches "/rest/n/feed" and also
     * "/rest/nx".
     */
    public static boolean isInInterceptorWhitelist(String path) {
        return isMatchList(path, sInterceptorWhitelist, true);
    }

    public static boolean isInInterceptorBlacklist(String path) {
        return isMatchList(path, sInterceptorBlacklist, true);
    }

    public static void setEnableHttpCache(boolean enable) {
        sEnableHttpCache = enable;
    }

    /**
     * Null is ignored so a failed JSON parse does not clear an existing route whitelist.
     */
    public static void setPostEarlyDataRouteWhitelist(String[] whitelist) {
        if (whitelist == null) {
            return;
        }

        sPostEarlyDataRouteWhitelist = whitelist;
    }

    public static void setPostEarlyDataRouteWhitelistJson(String json) {
        String[] whitelist = JsonHandler.ParseJsonStringList(json);
        setPostEarlyDataRouteWhitelist(whitelist);
    }

    /**
     * Exact match: route "feed" matches entry "feed" but not "feed2".
     */
    public static boolean isInPostEarlyDataRouteWhitelist(String routeType) {
        return isMatchList(routeType, sPostEarlyDataRouteWhitelist, false);
    }

    /**
     * 自定义的 List 不为空时，检测某个字符串是否匹配
     *
     * @param needle      需要匹配的字符串
     * @param haystack    自定义的内容列表
     * @param startsWiths 是否使用前缀匹配，如果不使用前缀匹配，则使用相等来判断是否匹配
     * @return 是否匹配
     */
    private static boolean isMatchList(String needle, String[] haystack, boolean startsWiths) {
        // With no list set, every lookup is false, so an unset interceptor whitelist keeps
        // CronetInterceptor from intercepting anything.
        if (needle == null || haystack == null) {
            return false;
        }

        for (String item : haystack) {
            // Null entries, e.g. from JSON nulls, are skipped rather than failing the scan.
            if (item == null) {
                continue;
            }

            // A "*" entry matches any non-null needle in either mode.
            if ("*".equals(item)) {
                return true;
            }

            // The scan returns at the first matching entry, so entry order never changes the
            // result.
            if (startsWiths && needle.startsWith(item)) {
                return true;
            }

            if (!startsWiths && needle.equals(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The parameter shadows the field, so the class-qualified name is needed to assign it.
     */
    public static void setModifyUserAgent(boolean sModifyUserAgent) {
        CronetInterceptorConfig.sModifyUserAgent = sModifyUserAgent;
    }

    public static boolean shouldModifyUserAgent() {
        return sModifyUserAgent;
    }
}
