/*
 * Sends reward-ad performance events to the commercial log reporter as UnionRewardInfo messages.
 * Every event uses event id xifan_reward_service_performance, category ad_client_apm_log, report
 * level 0.001 and type EXECUTION_BIZ_TIME, and events are told apart by a status number. Two
 * static ids are shared across calls: rewardSessionId tags every event, and reportRewardClickSet
 * replaces it, so all events sent between two calls to that method carry the same session id.
 * reportRewardClickSet also regenerates randomRequestId and writes it onto the caller's
 * TubeRewardInfo; the getter and setter read and replace it. Each method catches Throwable around
 * its report, so a failure while building or sending an event never reaches the caller.
 */
package com.kwai.theater.component.base.ad.union.monitor;

import androidx.annotation.NonNull;

import com.kwai.adclient.kscommerciallogger.model.APMType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

import java.util.List;
import java.util.UUID;

/**
 * 监控打点
 */
public class UnionRewardMonitor {
    public static final String TAG = "UnionRewardMonitor";
    /**
     * Starts as a random UUID when the class is initialized, so events have a session id even
     * before the first reportRewardClickSet. That method is the only code that replaces it.
     */
    private static String rewardSessionId = UUID.randomUUID().toString();
    /**
     * Also starts as a random UUID. It then holds whichever value was set last: the id written
     * onto a TubeRewardInfo by reportRewardClickSet, or the value passed to setRandomRequestId.
     */
    private static String randomRequestId = UUID.randomUUID().toString();

    @NonNull
    public static String getRandomRequestId() {
        // Reads the stored value without regenerating it, so repeated calls return the same id
        // until reportRewardClickSet or setRandomRequestId changes it.
        return randomRequestId;
    }

    /**
     * 此次请求的唯一标识ID 非实际广告requestId
     */
    @NonNull
    public static String getRewardSessionId() {
        // Returns the id attached to every event this class sends; it changes only when
        // reportRewardClickSet runs.
        return rewardSessionId;
    }

    /**
     * 广告投放流程触发前的准备
     */
    public static void reportRewardClickSet(String rewardConfig, TubeRewardInfo tubeRewardInfo) {
        // If the patch proxy handles the call, the method returns here, so neither id is
        // regenerated and no event is sent.
        if (PatchProxy.applyVoidTwoRefs(rewardConfig, tubeRewardInfo, null, UnionRewardMonitor.class, "1")) {
            return;
        }
        // The session id is replaced before tubeRewardInfo is dereferenced. With a null
        // tubeRewardInfo a new session still begins, but the exception that follows is swallowed,
        // randomRequestId keeps its old value and no status-1 event is sent.
        try {
            // 每次事件初始重新生成此事件对应的sessionId
            rewardSessionId = UUID.randomUUID().toString();
            // 每次事件随机值ID 非实际广告requestId
            tubeRewardInfo.randomRequestId = UUID.randomUUID().toString();
            // The static field takes the same value, so getRandomRequestId returns the id now
            // stored on this TubeRewardInfo until the next click set or setRandomRequestId call.
            randomRequestId = tubeRewardInfo.randomRequestId;
            // Status 1 carries the raw reward config string, the newly generated session id and
            // the caller's reward style. Across this class statuses 1, 2 and 4 to 11 each belong
            // to one method, while reportRewardRequestEnd takes its status from the caller.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setRewardConfig(rewardConfig)
                            .setSessionId(rewardSessionId)
                            .setRewardStyle(tubeRewardInfo.rewardStyle)
                            // 简单埋个点方面确定前面是否正常运转
                            .setStatus(1)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }

    /**
     * 准备广告请求
     */
    public static void reportRewardPreloadStart(List<Integer> adTypes, boolean isPreload, int requestCount) {
        if (PatchProxy.isSupport(UnionRewardMonitor.class) && PatchProxy.applyVoidThreeRefs(adTypes, isPreload, requestCount, null, UnionRewardMonitor.class, "2")) {
            return;
        }
        try {
            // Status 2 records the ad types about to be requested, whether this is a preload and
            // the request count. It is tagged with the session id from the last click set.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(2)
                            .setIsPreload(isPreload)
                            .setRequestCount(requestCount)
                            .setUnionAdInfos(adTypes)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }


    /**
     * 激励广告竞价结束
     */
    public static void reportRewardBiddingEnd(int adType, List<UnionRewardBiddingInfo> biddingInfos) {
        if (PatchProxy.applyVoidIntObject(UnionRewardMonitor.class, "4", null, adType, biddingInfos)) {
            return;
        }
        try {
            // Status 4 names the ad type that won bidding and attaches the list of per-bidder
            // info.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(4)
                            .setBiddingWinnerAdType(adType)
                            .setBiddingInfo(biddingInfos)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }


    /**
     * 激励广告请求结束{成功|失败}
     */
    public static void reportRewardRequestEnd(int status, int adType, String errorMsg, int errorCode, long requestTime, long ecpm) {
        if (PatchProxy.isSupport(UnionRewardMonitor.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(status), Integer.valueOf(adType), errorMsg, Integer.valueOf(errorCode), Long.valueOf(requestTime), Long.valueOf(ecpm)}, null, UnionRewardMonitor.class, "3")) {
            return;
        }
        try {
            // Here the status comes from the caller, so one method reports both successful and
            // failed requests. errorMsg and errorCode are set whatever status is given, next to
            // the request time and ecpm.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(status)
                            .setAdType(adType)
                            .setRequestTime(requestTime)
                            .setBiddingEcpm(ecpm)
                            .setErrorMsg(errorMsg)
                            .setErrorCode(errorCode)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }

    /**
     * 激励广告展示结束
     */
    public static void reportRewardShowEnd(int adType, long ecpm, long holdTime, boolean isCachedAd, double ecpmMultiple, TubeRewardInfo rewardInfo) {
        if (PatchProxy.isSupport(UnionRewardMonitor.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(adType), Long.valueOf(ecpm), Long.valueOf(holdTime), Boolean.valueOf(isCachedAd), Double.valueOf(ecpmMultiple), rewardInfo}, null, UnionRewardMonitor.class, "5")) {
            return;
        }
        try {
            // Status 5 reads rewardStyle and amount only from a non-null rewardInfo and sends 0
            // for both otherwise. A show end without reward details still reports ecpm, hold time,
            // discount multiple and the cache flag.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(5)
                            .setAdType(adType)
                            .setRewardStyle((rewardInfo != null ? rewardInfo.rewardStyle : 0))
                            .setAdHoldTime(holdTime)
                            .setEcpmDiscountMultiply(ecpmMultiple)
                            .setBiddingEcpm(ecpm)
                            .setCoinNum((rewardInfo != null ? rewardInfo.amount : 0))
                            .setIsCachedAd(isCachedAd)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }

    /**
     * 点击激励广告
     */
    public static void reportRewardClick(int adType) {
        if (PatchProxy.applyVoidInt(UnionRewardMonitor.class, "6", null, adType)) {
            return;
        }
        try {
            // Statuses 6, 7 and 8 carry only the session id and ad type, so in the log they are
            // told apart solely by the status number.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(6)
                            .setAdType(adType)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }

    }

    /**
     * 激励广告奖励达成
     */

    public static void reportRewardDid(int adType) {
        // Same fields as reportRewardClick; only the status, 7, differs.
        if (PatchProxy.applyVoidInt(UnionRewardMonitor.class, "7", null, adType)) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(7)
                            .setAdType(adType)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }

    /**
     * 激励广告关闭
     */
    public static void reportRewardClose(int adType) {
        // Status 8, with the same fields as the click and reward events.
        if (PatchProxy.applyVoidInt(UnionRewardMonitor.class, "8", null, adType)) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(8)
                            .setAdType(adType)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }


    /**
     * 上报激励广告错误信息
     */
    public static void reportRewardErrorDeepSeek(@NonNull String requestId, int adType, long ecpm, String posId) {
        if (PatchProxy.isSupport(UnionRewardMonitor.class) && PatchProxy.applyVoidFourRefs(requestId, adType, ecpm, posId, null, UnionRewardMonitor.class, "11")) {
            return;
        }
        try {
            // The debug line is written before the report is built, so the request id, ad type,
            // ecpm and current session id reach the local log even if reporting then fails.
            Logger.d(TAG, "reportRewardErrorDeepSeek requestId:" + requestId + " adType:" + adType + " showEcpm:" + ecpm + " " + rewardSessionId);
            // Status 11 is the only event in this class that sets a request id and a posId.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(11)
                            .setRequestId(requestId)
                            .setAdType(adType)
                            .setPosId(posId)
                            .setBiddingEcpm(ecpm)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }

    /**
     * 上报加载时间
     */
    public static void reportRewardLoadTime(long loadTime, int showCount) {
        if (PatchProxy.isSupport(UnionRewardMonitor.class) && PatchProxy.applyVoidTwoRefs(loadTime, showCount, null, UnionRewardMonitor.class, "10")) {
            return;
        }
        try {
            // Status 10 reads the reward union ad config from the config singleton at report time.
            // If any object before the last call in that chain is null, the resulting exception is
            // caught and the event is dropped.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(10)
                            .setAdShowCount(showCount)
                            .setEnableUnion(ConfigManagerSingle.Companion
                                    .getInstance()
                                    .getRewardConfig()
                                    .getAdConfig()
                                    .getRewardUnionAdConfig())
                            .setLoadTime(loadTime)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }

    /**
     * 上报SDK初始化耗时
     */
    public static void reportSdkInitCost(String rewardConfig, long loadTime) {
        if (PatchProxy.applyVoidObjectLong(UnionRewardMonitor.class, "9", null, rewardConfig, loadTime)) {
            return;
        }
        try {
            // Status 9 sends the config string with the load time under whatever session id is
            // current. If no click set has run yet, that is the id generated at class
            // initialization.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.001)
                    .setEventId("xifan_reward_service_performance")
                    .setReportMsg(new UnionRewardInfo()
                            .setSessionId(rewardSessionId)
                            .setStatus(9)
                            .setRewardConfig(rewardConfig)
                            .setLoadTime(loadTime)
                    ).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
            // 不能因为日志给异常出去
        }
    }

    /**
     * Replaces the id returned by getRandomRequestId; the next reportRewardClickSet call
     * overwrites it again.
     */
    @NonNull
    public static void setRandomRequestId(String this_randomRequestId) {
        randomRequestId = this_randomRequestId;
    }
}
