/*
 * Sends feed-ad performance events to the commercial log reporter as UnionFeedAdInfo messages, all
 * in category ad_client_apm_log with type EXECUTION_BIZ_TIME. Events fall into three streams by
 * event id: xifan_feed_ad_load_performance covers request and replace steps at report level 0.001,
 * while xifan_feed_ad_show_performance and xifan_feed_ad_common_performance cover showing, clicks
 * and setup at level 0.1. Status numbers restart in each stream, so status 3 means a request
 * success, a pre-show failure or a click depending on the event id. The two setup reports use a
 * session id generated once at class initialization, while every other method takes its session id
 * from the caller. Any Throwable raised while reporting is caught and dropped.
 */
package com.kwai.theater.component.base.ad.union.monitor.feedad;

import com.kwai.adclient.kscommerciallogger.model.APMType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.union.monitor.model.feedad.UnionFeedAdInfo;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;

import java.util.List;
import java.util.UUID;

/**
 * 第三方聚合
 */
public class ThirdUnionFeedAdMonitor {
    /**
     * 此次请求的唯一标识ID
     */
    private static final String feedAdSessionId = UUID.randomUUID().toString();

    /**
     * Show stream status 5, carrying the ad type and bidding list. It differs from
     * reportFeedAdShowSuccess, status 4, only in that number.
     */
    public static void reportAdUnionFeedAdShowSuccess(int adType, List<FeedAdBiddingInfo> feedAdBiddingInfos, String sessionId) {
        if (PatchProxy.applyVoidIntObjectObject(ThirdUnionFeedAdMonitor.class, "13", null, adType, feedAdBiddingInfos, sessionId)) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.1).setEventId("xifan_feed_ad_show_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(5).setAdType(adType).setBiddingInfo(feedAdBiddingInfos)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Common stream status 3 with the bidding list and ad type. The caller's session id is the
     * only link between this click and the load and show events sent with the same id.
     */
    public static void reportFeedAdClick(int adType, List<FeedAdBiddingInfo> feedAdBiddingInfos, String sessionId) {
        if (PatchProxy.applyVoidIntObjectObject(ThirdUnionFeedAdMonitor.class, "15", null, adType, feedAdBiddingInfos, sessionId)) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.1).setEventId("xifan_feed_ad_common_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(3).setBiddingInfo(feedAdBiddingInfos).setAdType(adType)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Common stream status 1, sent under the class-wide feedAdSessionId rather than a caller's id.
     * Every config report therefore shares the one id generated when the class was initialized.
     */
    public static void reportFeedAdConfigSet(String adUnionConfig) {
        if (PatchProxy.applyVoidOneRefs(adUnionConfig, null, ThirdUnionFeedAdMonitor.class, "1")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.1).setEventId("xifan_feed_ad_common_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(feedAdSessionId).setFeedAdConfig(adUnionConfig).setStatus(1)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Show stream status 3 with error code and message. Unlike the pre-show restore and success
     * reports, no bidding list is attached.
     */
    public static void reportFeedAdPreShowFailed(int adType, int errorCode, String errorMsg, String sessionId) {
        if (PatchProxy.isSupport(ThirdUnionFeedAdMonitor.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(adType), Integer.valueOf(errorCode), errorMsg, sessionId, null, ThirdUnionFeedAdMonitor.class, "11")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.1).setEventId("xifan_feed_ad_show_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(3).setAdType(adType).setErrorCode(errorCode).setErrorMsg(errorMsg)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Show stream status 1, recording the ad type and bidding list for a pre-show restore.
     */
    public static void reportFeedAdPreShowRestore(int adType, List<FeedAdBiddingInfo> feedAdBiddingInfos, String sessionId) {
        if (PatchProxy.applyVoidIntObjectObject(ThirdUnionFeedAdMonitor.class, "9", null, adType, feedAdBiddingInfos, sessionId)) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.1).setEventId("xifan_feed_ad_show_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(1).setAdType(adType).setBiddingInfo(feedAdBiddingInfos)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Show stream status 2 with the same fields as the restore report; only the status tells the
     * two apart in the log.
     */
    public static void reportFeedAdPreShowSuccess(int adType, List<FeedAdBiddingInfo> feedAdBiddingInfos, String sessionId) {
        if (PatchProxy.applyVoidIntObjectObject(ThirdUnionFeedAdMonitor.class, "10", null, adType, feedAdBiddingInfos, sessionId)) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.1).setEventId("xifan_feed_ad_show_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(2).setAdType(adType).setBiddingInfo(feedAdBiddingInfos)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Load stream status 6 with error code and message, sent at the load stream's 0.001 level
     * rather than the 0.1 used for show events.
     */
    public static void reportFeedAdReplaceFailed(int adType, int errorCode, String errorMsg, String sessionId) {
        if (PatchProxy.isSupport(ThirdUnionFeedAdMonitor.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(adType), Integer.valueOf(errorCode), errorMsg, sessionId, null, ThirdUnionFeedAdMonitor.class, "8")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.001).setEventId("xifan_feed_ad_load_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(6).setAdType(adType).setErrorCode(errorCode).setErrorMsg(errorMsg)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Load stream status 5 with the bidding list and ad type. replaceCount is a field only this
     * method sets.
     */
    public static void reportFeedAdReplaceSuccess(int adType, int replaceCount, List<FeedAdBiddingInfo> feedAdBiddingInfos, String sessionId) {
        if (PatchProxy.isSupport(ThirdUnionFeedAdMonitor.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(adType), Integer.valueOf(replaceCount), feedAdBiddingInfos, sessionId, null, ThirdUnionFeedAdMonitor.class, "7")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.001).setEventId("xifan_feed_ad_load_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(5).setReplaceCount(replaceCount).setBiddingInfo(feedAdBiddingInfos).setAdType(adType)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Load stream status 4 with the request time and error details; requestTime is passed on
     * unchanged.
     */
    public static void reportFeedAdRequestFailed(int adType, int errorCode, String errorMsg, long requestTime, String sessionId) {
        if (PatchProxy.isSupport(ThirdUnionFeedAdMonitor.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(adType), Integer.valueOf(errorCode), errorMsg, Long.valueOf(requestTime), sessionId}, null, ThirdUnionFeedAdMonitor.class, "6")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.001).setEventId("xifan_feed_ad_load_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(4).setAdType(adType).setRequestTime(requestTime).setErrorCode(errorCode).setErrorMsg(errorMsg)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Load stream status 3, the success counterpart of status 4. It carries the request time and
     * the bid ecpm instead of error fields, and it is the only method here that sets an ecpm.
     */
    public static void reportFeedAdRequestSuccess(int adType, long requestTime, long ecpm, String sessionId) {
        if (PatchProxy.isSupport(ThirdUnionFeedAdMonitor.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(adType), Long.valueOf(requestTime), Long.valueOf(ecpm), sessionId, null, ThirdUnionFeedAdMonitor.class, "5")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.001).setEventId("xifan_feed_ad_load_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(3).setAdType(adType).setRequestTime(requestTime).setBiddingEcpm(ecpm)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Show stream status 6 with error code and message and no bidding list, the failure
     * counterpart of the show success statuses.
     */
    public static void reportFeedAdShowFail(int adType, int errorCode, String errorMsg, String sessionId) {
        if (PatchProxy.isSupport(ThirdUnionFeedAdMonitor.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(adType), Integer.valueOf(errorCode), errorMsg, sessionId, null, ThirdUnionFeedAdMonitor.class, "14")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.1).setEventId("xifan_feed_ad_show_performance").setReportMsg(new UnionFeedAdInfo().setAdType(adType).setSessionId(sessionId).setErrorCode(errorCode).setErrorMsg(errorMsg).setStatus(6)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Show stream status 4 with the ad type and bidding list.
     */
    public static void reportFeedAdShowSuccess(int adType, List<FeedAdBiddingInfo> feedAdBiddingInfos, String sessionId) {
        if (PatchProxy.applyVoidIntObjectObject(ThirdUnionFeedAdMonitor.class, "12", null, adType, feedAdBiddingInfos, sessionId)) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.1).setEventId("xifan_feed_ad_show_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(4).setAdType(adType).setBiddingInfo(feedAdBiddingInfos)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Load stream status 2, sending both the adTypes list and the single adType.
     */
    public static void reportFeedAdUnionFeedAdRequestStart(List<Integer> adTypes, int adType, String sessionId) {
        if (PatchProxy.applyVoidObjectIntObject(ThirdUnionFeedAdMonitor.class, "4", null, adTypes, adType, sessionId)) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.001).setEventId("xifan_feed_ad_load_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(2).setAdType(adType).setUnionAdInfos(adTypes)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Common stream status 2 with the config string and load time, under the class-wide
     * feedAdSessionId like reportFeedAdConfigSet.
     */
    public static void reportSdkInitCost(String adUnionConfig, long loadTime) {
        if (PatchProxy.applyVoidObjectLong(ThirdUnionFeedAdMonitor.class, "2", null, adUnionConfig, loadTime)) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.1).setEventId("xifan_feed_ad_common_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(feedAdSessionId).setStatus(2).setFeedAdConfig(adUnionConfig).setLoadTime(loadTime)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }

    /**
     * Load stream status 1 carries only the list of ad types; unlike status 2, it sets no single
     * adType.
     */
    public static void reportTotalFeedAdRequestStart(List<Integer> adTypes, String sessionId) {
        if (PatchProxy.applyVoidTwoRefs(adTypes, sessionId, null, ThirdUnionFeedAdMonitor.class, "3")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.001).setEventId("xifan_feed_ad_load_performance").setReportMsg(new UnionFeedAdInfo().setSessionId(sessionId).setStatus(1).setUnionAdInfos(adTypes)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable t) {
        }
    }
}
