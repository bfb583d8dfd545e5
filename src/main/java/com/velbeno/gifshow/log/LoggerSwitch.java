package com.velbeno.gifshow.log;

import com.google.gson.JsonArray;
import com.velbeno.gifshow.log.model.CustomEventBlacklist;
import com.velbeno.gifshow.log.model.FeedLogCtxLenConfig;
import com.velbeno.gifshow.log.model.HeartBeatDegradeConfig;
import com.velbeno.gifshow.log.model.StidClippedConfig;
import com.velbeno.gifshow.metrics.model.MetricsTriggerConfig;
import com.velbeno.gifshow.numberfour.model.NumberFourWhitelist;

import java.util.List;
import java.util.Map;

import logdefaults.LoggerSwitchDefaults;

/**
 * The log's switches, as the app's log configuration sets them (LogConfiguration.getLoggerSwitch).
 * Every switch but enableStidExParams has a default, kept in LoggerSwitchDefaults, which a
 * configuration's switch may also hand back to.
 */
public interface LoggerSwitch {
    /** Whether a page's stid data also takes the stid extra params given with a new container. */
    boolean enableStidExParams();

    default JsonArray stidInterceptJsonConfig() {
        return LoggerSwitchDefaults.stidInterceptJsonConfig(this);
    }

    default FeedLogCtxLenConfig feedLogCtxLenConfig() {
        return LoggerSwitchDefaults.feedLogCtxLenConfig(this);
    }

    default boolean enableLoggerPbTransOpt() {
        return LoggerSwitchDefaults.enableLoggerPbTransOpt(this);
    }

    default boolean disableLaunchOptLogManagerToString() {
        return LoggerSwitchDefaults.disableLaunchOptLogManagerToString(this);
    }

    default boolean enableAsyncLogPageListener() {
        return LoggerSwitchDefaults.enableAsyncLogPageListener(this);
    }

    default List coPageBlackList() {
        return LoggerSwitchDefaults.coPageBlackList(this);
    }

    default JsonArray changeLogChannelConfig() {
        return LoggerSwitchDefaults.changeLogChannelConfig(this);
    }

    default JsonArray abtestChangeChannelLogList() {
        return LoggerSwitchDefaults.abtestChangeChannelLogList(this);
    }

    default int abTestLogChannelByKSwitchKey(String key) {
        return LoggerSwitchDefaults.abTestLogChannelByKSwitchKey(this, key);
    }

    default Map trackOfflineRowConfig() {
        return LoggerSwitchDefaults.trackOfflineRowConfig(this);
    }

    default Map trackOfflineColumnConfig() {
        return LoggerSwitchDefaults.trackOfflineColumnConfig(this);
    }

    default boolean discardLogOperatorThread() {
        return LoggerSwitchDefaults.discardLogOperatorThread(this);
    }

    default boolean enableLocationCellLocationCacheSwitch() {
        return LoggerSwitchDefaults.enableLocationCellLocationCacheSwitch(this);
    }

    default boolean enableClosedTheRealTimeCapacityForStatEvent() {
        return LoggerSwitchDefaults.enableClosedTheRealTimeCapacityForStatEvent(this);
    }

    default boolean enableRecoLogChannel() {
        return LoggerSwitchDefaults.enableRecoLogChannel(this);
    }

    default boolean enableBucketMonitor() {
        return LoggerSwitchDefaults.enableBucketMonitor(this);
    }

    default int concurrentUserTrackLogCount() {
        return LoggerSwitchDefaults.concurrentUserTrackLogCount(this);
    }

    default boolean enableConcurrentUserTrackLog() {
        return LoggerSwitchDefaults.enableConcurrentUserTrackLog(this);
    }

    default boolean enableSendDBBlackLogs() {
        return LoggerSwitchDefaults.enableSendDBBlackLogs(this);
    }

    default boolean enableLaunchFirstTimeReportHeartBeat() {
        return LoggerSwitchDefaults.enableLaunchFirstTimeReportHeartBeat(this);
    }

    default long getDelayUploadHeartBeatTime() {
        return LoggerSwitchDefaults.getDelayUploadHeartBeatTime(this);
    }

    default boolean enableLogStringNullMonitor() {
        return LoggerSwitchDefaults.enableLogStringNullMonitor(this);
    }

    default Map getLogFilterConfig() {
        return LoggerSwitchDefaults.getLogFilterConfig(this);
    }

    default Map getLogFilterWhiteList() {
        return LoggerSwitchDefaults.getLogFilterWhiteList(this);
    }

    default boolean enableLogFilterDoor() {
        return LoggerSwitchDefaults.enableLogFilterDoor(this);
    }

    default HeartBeatDegradeConfig getHeartBeatDegradeConfig() {
        return LoggerSwitchDefaults.getHeartBeatDegradeConfig(this);
    }

    default NumberFourWhitelist getNumberFourWhitelist() {
        return LoggerSwitchDefaults.getNumberFourWhitelist(this);
    }

    default List getNumberFourCheckUrtJsonConfig() {
        return LoggerSwitchDefaults.getNumberFourCheckUrtJsonConfig(this);
    }

    default boolean enableReturnUnexpectedResume() {
        return LoggerSwitchDefaults.enableReturnUnexpectedResume(this);
    }

    default Map getAutoLogWhiteList() {
        return LoggerSwitchDefaults.getAutoLogWhiteList(this);
    }

    default int getStidMergeArrayMaxLength() {
        return LoggerSwitchDefaults.getStidMergeArrayMaxLength(this);
    }

    default boolean enableSwitchToClippedConfig() {
        return LoggerSwitchDefaults.enableSwitchToClippedConfig(this);
    }

    default StidClippedConfig getStidClippedConfig() {
        return LoggerSwitchDefaults.getStidClippedConfig(this);
    }

    default List getCommonStidCheckConfig() {
        return LoggerSwitchDefaults.getCommonStidCheckConfig(this);
    }

    default List getInterStidCheckConfig() {
        return LoggerSwitchDefaults.getInterStidCheckConfig(this);
    }

    default List getRequestWithStidCommonPathList() {
        return LoggerSwitchDefaults.getRequestWithStidCommonPathList(this);
    }

    default Map getRequestWithStidConfig() {
        return LoggerSwitchDefaults.getRequestWithStidConfig(this);
    }

    default boolean enableNewSocName() {
        return LoggerSwitchDefaults.enableNewSocName(this);
    }

    default Map getSampleConfig() {
        return LoggerSwitchDefaults.getSampleConfig(this);
    }

    default long getLogSampleRate() {
        return LoggerSwitchDefaults.getLogSampleRate(this);
    }

    default long getLogLowSampleRate() {
        return LoggerSwitchDefaults.getLogLowSampleRate(this);
    }

    default boolean enableMetricsEvent() {
        return LoggerSwitchDefaults.enableMetricsEvent(this);
    }

    default MetricsTriggerConfig getMetricsConfig() {
        return LoggerSwitchDefaults.getMetricsConfig(this);
    }

    default boolean isDeviceSampleThousandth() {
        return LoggerSwitchDefaults.isDeviceSampleThousandth(this);
    }

    default boolean isDeviceSampleTenThousandth() {
        return LoggerSwitchDefaults.isDeviceSampleTenThousandth(this);
    }

    default boolean isDeviceSampleHundredth() {
        return LoggerSwitchDefaults.isDeviceSampleHundredth(this);
    }

    default boolean isDeviceSampleTenth() {
        return LoggerSwitchDefaults.isDeviceSampleTenth(this);
    }

    default boolean isDeviceSampleHalf() {
        return LoggerSwitchDefaults.isDeviceSampleHalf(this);
    }

    default CustomEventBlacklist getTecEventBlacklist() {
        return LoggerSwitchDefaults.getTecEventBlacklist(this);
    }

    default boolean isCompressEnable() {
        return LoggerSwitchDefaults.isCompressEnable(this);
    }

    default Map monitorEventSampleConfig() {
        return LoggerSwitchDefaults.monitorEventSampleConfig(this);
    }
}
