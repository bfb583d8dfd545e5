package logdefaults;

import com.google.gson.JsonArray;
import com.velbeno.gifshow.log.LoggerSwitch;
import com.velbeno.gifshow.log.model.CustomEventBlacklist;
import com.velbeno.gifshow.log.model.FeedLogCtxLenConfig;
import com.velbeno.gifshow.log.model.HeartBeatDegradeConfig;
import com.velbeno.gifshow.log.model.StidClippedConfig;
import com.velbeno.gifshow.metrics.model.MetricsTriggerConfig;
import com.velbeno.gifshow.numberfour.model.NumberFourWhitelist;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the log SDK's switch defaults (the bodies of LoggerSwitch's default methods, which
 * a configuration's switch hands back to): with no remote switch set, every switch is off, every
 * number 0, every list, map and JSON array empty and every config absent, but for the feed log
 * context lengths, which take their own defaults.
 */
public final class LoggerSwitchDefaults {
    private LoggerSwitchDefaults() {
    }

    public static boolean enableStidExParams(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static JsonArray stidInterceptJsonConfig(LoggerSwitch loggerSwitch) {
        return new JsonArray();
    }

    public static FeedLogCtxLenConfig feedLogCtxLenConfig(LoggerSwitch loggerSwitch) {
        return new FeedLogCtxLenConfig();
    }

    public static boolean enableLoggerPbTransOpt(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean disableLaunchOptLogManagerToString(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean enableAsyncLogPageListener(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static List coPageBlackList(LoggerSwitch loggerSwitch) {
        return Collections.emptyList();
    }

    public static JsonArray changeLogChannelConfig(LoggerSwitch loggerSwitch) {
        return new JsonArray();
    }

    public static JsonArray abtestChangeChannelLogList(LoggerSwitch loggerSwitch) {
        return new JsonArray();
    }

    public static int abTestLogChannelByKSwitchKey(LoggerSwitch loggerSwitch, String key) {
        return 0;
    }

    public static Map trackOfflineRowConfig(LoggerSwitch loggerSwitch) {
        return Collections.emptyMap();
    }

    public static Map trackOfflineColumnConfig(LoggerSwitch loggerSwitch) {
        return Collections.emptyMap();
    }

    public static boolean discardLogOperatorThread(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean enableLocationCellLocationCacheSwitch(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean enableClosedTheRealTimeCapacityForStatEvent(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean enableRecoLogChannel(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean enableBucketMonitor(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static int concurrentUserTrackLogCount(LoggerSwitch loggerSwitch) {
        return 0;
    }

    public static boolean enableConcurrentUserTrackLog(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean enableSendDBBlackLogs(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean enableLaunchFirstTimeReportHeartBeat(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static long getDelayUploadHeartBeatTime(LoggerSwitch loggerSwitch) {
        return 0;
    }

    public static boolean enableLogStringNullMonitor(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static Map getLogFilterConfig(LoggerSwitch loggerSwitch) {
        return Collections.emptyMap();
    }

    public static Map getLogFilterWhiteList(LoggerSwitch loggerSwitch) {
        return Collections.emptyMap();
    }

    public static boolean enableLogFilterDoor(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static HeartBeatDegradeConfig getHeartBeatDegradeConfig(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static NumberFourWhitelist getNumberFourWhitelist(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static List getNumberFourCheckUrtJsonConfig(LoggerSwitch loggerSwitch) {
        return Collections.emptyList();
    }

    public static boolean enableReturnUnexpectedResume(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static Map getAutoLogWhiteList(LoggerSwitch loggerSwitch) {
        return Collections.emptyMap();
    }

    public static int getStidMergeArrayMaxLength(LoggerSwitch loggerSwitch) {
        return 0;
    }

    public static boolean enableSwitchToClippedConfig(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static StidClippedConfig getStidClippedConfig(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static List getCommonStidCheckConfig(LoggerSwitch loggerSwitch) {
        return Collections.emptyList();
    }

    public static List getInterStidCheckConfig(LoggerSwitch loggerSwitch) {
        return Collections.emptyList();
    }

    public static List getRequestWithStidCommonPathList(LoggerSwitch loggerSwitch) {
        return Collections.emptyList();
    }

    public static Map getRequestWithStidConfig(LoggerSwitch loggerSwitch) {
        return Collections.emptyMap();
    }

    public static boolean enableNewSocName(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static Map getSampleConfig(LoggerSwitch loggerSwitch) {
        return Collections.emptyMap();
    }

    public static long getLogSampleRate(LoggerSwitch loggerSwitch) {
        return 0;
    }

    public static long getLogLowSampleRate(LoggerSwitch loggerSwitch) {
        return 0;
    }

    public static boolean enableMetricsEvent(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static MetricsTriggerConfig getMetricsConfig(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static boolean isDeviceSampleThousandth(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isDeviceSampleTenThousandth(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isDeviceSampleHundredth(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isDeviceSampleTenth(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static boolean isDeviceSampleHalf(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static CustomEventBlacklist getTecEventBlacklist(LoggerSwitch loggerSwitch) {
        return null;
    }

    public static boolean isCompressEnable(LoggerSwitch loggerSwitch) {
        return false;
    }

    public static Map monitorEventSampleConfig(LoggerSwitch loggerSwitch) {
        return Collections.emptyMap();
    }
}
