/*
 * Answers logger switch queries with fixed values that ignore the LoggerSwitch passed in. Of the
 * boolean checks, only isLogSwitchOn returns true; every feature check, including crash, network,
 * tracking, heart-beat, metrics, encryption and debug, returns false. Object getters return null,
 * except getFeedLogCtxLenConfig, which builds a new config on each call, and numeric getters
 * return either fixed defaults or 0. Lists and maps use raw types, so callers must cast their
 * elements.
 */
package app.log.helpers;

import com.google.gson.JsonArray;
import com.velbeno.gifshow.log.LoggerSwitch;
import com.velbeno.gifshow.log.model.CustomEventBlacklist;
import com.velbeno.gifshow.log.model.FeedLogCtxLenConfig;
import com.velbeno.gifshow.log.model.HeartBeatDegradeConfig;
import com.velbeno.gifshow.log.model.StidClippedConfig;
import com.velbeno.gifshow.metrics.model.MetricsTriggerConfig;
import com.velbeno.gifshow.numberfour.model.NumberFourWhitelist;

import java.util.List;
import java.util.Map;

public final class LoggerSwitchHelper {
    public static boolean isLogSwitchOn(LoggerSwitch loggerSwitch) {
        return true;
    }

    /**
     * Returns 0 for every key, including keys that are null or unknown, so 0 cannot be told apart
     * from a real setting.
     */
    public static int getIntSwitchByKey(LoggerSwitch loggerSwitch, String key) {
        return 0;
    }

    public static boolean isCrashReportEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isNetworkLogEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isPageExposureEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isClickTrackEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isShowTrackEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isSearchTrackEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isTaskTrackEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isPerfLogEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isBatteryLogEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isLaunchLogEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isFirstLaunchLogEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isOdotLogEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    /**
     * Both heart-beat sampling and isHeartBeatEnabled return false, and the degrade config below
     * is null.
     */
    public static boolean isHeartBeatSampling(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static HeartBeatDegradeConfig getHeartBeatDegradeConfig(LoggerSwitch loggerSwitch) {
        return null;
    }

    /**
     * A fixed 600 seconds, so an upload interval here means one upload every ten minutes.
     */
    public static long getLogUploadIntervalSeconds(LoggerSwitch loggerSwitch) {
        return 600L;
    }

    /**
     * A fixed batch of 10 events, set against a retry count of 5 and null retry and whitelist
     * lists.
     */
    public static int getMaxBatchSize(LoggerSwitch loggerSwitch) {
        return 10;
    }

    public static int getRetryCount(LoggerSwitch loggerSwitch) {
        return 5;
    }

    /**
     * Null rather than an empty list, so iterating the result without a check throws
     * NullPointerException; the same holds for the maps and lists that follow.
     */
    public static List getRetryConfigList(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static List getLogPageWhitelist(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static Map getPageParamMap(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static Map getEventParamMap(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static Map getExtraParamMap(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static Map getSwitchParamMap(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static Map getUnifiedParamMap(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static Map getExtraConfigMap(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static List getExtraConfigList(LoggerSwitch loggerSwitch) {
        return null;
    }

    /**
     * Both the cache size and the flush interval are 0, unlike the nonzero upload interval, batch
     * size and retry count above.
     */
    public static long getLogCacheMaxSize(LoggerSwitch loggerSwitch) {
        return 0;
    }

    public static boolean isDebugModeEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static long getLogFlushIntervalMillis(LoggerSwitch loggerSwitch) {
        return 0;
    }

    public static boolean isEncryptedUpload(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isAsyncWriteEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isOfflineCacheEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isMetricsEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    /**
     * Null, matching isMetricsEnabled, which returns false, so a caller that gates on that check
     * never reads this config.
     */
    public static MetricsTriggerConfig getMetricsTriggerConfig(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static boolean isNumberFourEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static List getNumberFourPageList(LoggerSwitch loggerSwitch) {
        return null;
    }

    /**
     * The numberfour list and whitelist are both null, and isNumberFourEnabled is false.
     */
    public static NumberFourWhitelist getNumberFourWhitelist(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static boolean isCustomEventFilterEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static List getCustomEventList(LoggerSwitch loggerSwitch) {
        return null;
    }

    /**
     * The custom event list and blacklist are both null, and the filter check returns false.
     */
    public static CustomEventBlacklist getCustomEventBlacklist(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static boolean isHeartBeatEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static Map getStatKeyMap(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static Map getContentKeyMap(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static boolean isStidClipEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isExtraLogSwitchEnabled(LoggerSwitch loggerSwitch) {
        return false;
    }

    /**
     * Null, while isStidClipEnabled returns false.
     */
    public static StidClippedConfig getStidClippedConfig(LoggerSwitch loggerSwitch) {
        return null;
    }

    /**
     * Returns a fresh instance on every call, so two calls never return the same object and
     * changes to one are not seen by the next caller.
     */
    public static FeedLogCtxLenConfig getFeedLogCtxLenConfig(LoggerSwitch loggerSwitch) {
        return new FeedLogCtxLenConfig();
    }

    public static JsonArray getJsonArrayConfig(LoggerSwitch loggerSwitch) {
        return null;
    }

    /**
     * The allowed and blocked arrays, and the general array config, are all null.
     */
    public static JsonArray getAllowedJsonArray(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static JsonArray getBlockedJsonArray(LoggerSwitch loggerSwitch) {
        return null;
    }
}
