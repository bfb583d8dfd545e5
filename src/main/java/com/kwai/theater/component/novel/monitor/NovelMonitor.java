/*
 * Sends novel-feature performance and error events to the commercial log reporter, with one static
 * method per outcome of ad, strategy, coin-pendant and event-guide requests, plus ad rendering and
 * banner closing. Each public method fills a NovelReportInfo with a NovelMonitorStatus code and
 * the fields that outcome has. Start, success, render-success and close events go to commonReport,
 * and failures go to errorReport. The two private helpers differ only in log category, so which
 * helper a method calls fixes the channel its status lands in. No state is kept between calls, so
 * the methods can be called in any order.
 */
package com.kwai.theater.component.novel.monitor;

import com.kwai.adclient.kscommerciallogger.model.APMType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.novel.read.ad.model.ADStrategyConfig;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.utility.ObjectUtil;

public class NovelMonitor {
    /**
     * Builds an item in the APM category with report level 1 and the shared event id. Anything
     * thrown while building or sending it is caught and dropped, so a reporting failure does not
     * reach the caller.
     */
    private static void commonReport(NovelReportInfo reportInfo) {
        // If PatchProxy answers the call, the rest of the body is skipped; every method here
        // starts with this guard, keyed by its own id string.
        if (PatchProxy.applyVoidOneRefs(reportInfo, null, NovelMonitor.class, "16")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().
                    setCategory(CommercialAction.Category.ad_client_apm_log).
                    setReportLevel(1d).
                    setEventId("xifan_novel_service_performance").
                    setReportMsg(reportInfo).
                    setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable e) {

        }
    }

    /**
     * Builds the same item as commonReport but files it under the error-log category. Failures
     * therefore land in a separate stream while keeping the same event id and statistical type.
     */
    private static void errorReport(NovelReportInfo reportInfo) {
        if (PatchProxy.applyVoidOneRefs(reportInfo, null, NovelMonitor.class, "17")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain().
                    setCategory(CommercialAction.Category.ad_client_error_log).
                    setReportLevel(1d).
                    setEventId("xifan_novel_service_performance").
                    setReportMsg(reportInfo).
                    setStatisticalType(APMType.EXECUTION_BIZ_TIME));
        } catch (Throwable e) {

        }
    }

    /**
     * Records a failed ad request with the given code and message. adType keeps failures of
     * different ad slots apart within the same event.
     */
    public static void reportNovelAdRequestFailed(int adType, int code, String msg) {
        if (PatchProxy.applyVoidIntIntObject(NovelMonitor.class, "6", null, adType, code, msg)) {
            return;
        }
        try {
            errorReport(new NovelReportInfo().setNovelAdType(adType).setErrorMsg(msg).setErrorCode(code).setStatus(NovelMonitorStatus.AD_REQUEST_FAILED));
        } catch (Throwable throwable) {
        }
    }

    /**
     * Start events carry only the ad type; the success event also adds the request time.
     */
    public static void reportNovelAdRequestStart(int adType) {
        if (PatchProxy.applyVoidInt(NovelMonitor.class, "4", null, adType)) {
            return;
        }
        try {
            commonReport(new NovelReportInfo().setNovelAdType(adType).setStatus(NovelMonitorStatus.AD_REQUEST_START));
        } catch (Throwable throwable) {
        }
    }

    /**
     * requestTime arrives as an int and is widened into the long field; its unit is whatever the
     * caller measured.
     */
    public static void reportNovelAdRequestSuccess(int adType, int requestTime) {
        if (PatchProxy.applyVoidIntInt(NovelMonitor.class, "5", null, adType, requestTime)) {
            return;
        }
        try {
            commonReport(new NovelReportInfo().setNovelAdType(adType).setRequestTime(requestTime).setStatus(NovelMonitorStatus.AD_REQUEST_SUCCESS));
        } catch (Throwable throwable) {
        }
    }

    /**
     * A banner close is reported as AD_CLOSE with only the ad type, through commonReport rather
     * than the error channel.
     */
    public static void reportNovelBannerClose(int adType) {
        if (PatchProxy.applyVoidInt(NovelMonitor.class, "7", null, adType)) {
            return;
        }
        try {
            commonReport(new NovelReportInfo().setNovelAdType(adType).setStatus(NovelMonitorStatus.AD_CLOSE));
        } catch (Throwable throwable) {
        }
    }

    public static void reportNovelEventRequestFailed(String msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, NovelMonitor.class, "15")) {
            return;
        }
        try {
            errorReport(new NovelReportInfo().setErrorMsg(msg).setStatus(NovelMonitorStatus.NOVEL_EVENT_REQUEST_FAILED));
        } catch (Throwable throwable) {
        }
    }

    public static void reportNovelEventRequestStart() {
        if (PatchProxy.applyVoid(null, NovelMonitor.class, "13")) {
            return;
        }
        try {
            commonReport(new NovelReportInfo().setStatus(NovelMonitorStatus.NOVEL_EVENT_REQUEST_START));
        } catch (Throwable throwable) {
        }
    }

    public static void reportNovelEventRequestSuccess() {
        if (PatchProxy.applyVoid(null, NovelMonitor.class, "14")) {
            return;
        }
        try {
            commonReport(new NovelReportInfo().setStatus(NovelMonitorStatus.NOVEL_EVENT_REQUEST_SUCCESS));
        } catch (Throwable throwable) {
        }
    }

    /**
     * Pendant requests report the NOVEL_COIN_* statuses; there is no separate pendant status code.
     */
    public static void reportNovelPendantRequestFailed(String msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, NovelMonitor.class, "12")) {
            return;
        }
        try {
            errorReport(new NovelReportInfo().setErrorMsg(msg).setStatus(NovelMonitorStatus.NOVEL_COIN_REQUEST_FAILED));
        } catch (Throwable throwable) {
        }
    }

    public static void reportNovelPendantRequestStart() {
        if (PatchProxy.applyVoid(null, NovelMonitor.class, "10")) {
            return;
        }
        try {
            commonReport(new NovelReportInfo().setStatus(NovelMonitorStatus.NOVEL_COIN_REQUEST_START));
        } catch (Throwable throwable) {
        }
    }

    public static void reportNovelPendantRequestSuccess() {
        if (PatchProxy.applyVoid(null, NovelMonitor.class, "11")) {
            return;
        }
        try {
            commonReport(new NovelReportInfo().setStatus(NovelMonitorStatus.NOVEL_COIN_REQUEST_SUCCESS));
        } catch (Throwable throwable) {
        }
    }

    /**
     * Render outcomes carry the template id, so failures can be grouped by template.
     */
    public static void reportNovelRenderFailed(int adType, String id, String msg) {
        if (PatchProxy.applyVoidIntObjectObject(NovelMonitor.class, "9", null, adType, id, msg)) {
            return;
        }
        try {
            errorReport(new NovelReportInfo().setNovelAdType(adType).setTemplateId(id).setErrorMsg(msg).setStatus(NovelMonitorStatus.AD_RENDER_FAILED));
        } catch (Throwable throwable) {
        }
    }

    public static void reportNovelRenderSuccess(int adType, String id) {
        if (PatchProxy.applyVoidIntObject(NovelMonitor.class, "8", null, adType, id)) {
            return;
        }
        try {
            commonReport(new NovelReportInfo().setNovelAdType(adType).setTemplateId(id).setStatus(NovelMonitorStatus.AD_RENDER_SUCCESS));
        } catch (Throwable throwable) {
        }
    }

    public static void reportNovelStrategyRequestFailed(String msg) {
        if (PatchProxy.applyVoidOneRefs(msg, null, NovelMonitor.class, "3")) {
            return;
        }
        try {
            errorReport(new NovelReportInfo().setErrorMsg(msg).setStatus(NovelMonitorStatus.AD_STRATEGY_REQUEST_FAILED));
        } catch (Throwable throwable) {
        }
    }

    public static void reportNovelStrategyRequestStart() {
        if (PatchProxy.applyVoid(null, NovelMonitor.class, "1")) {
            return;
        }
        try {
            commonReport(new NovelReportInfo().setStatus(NovelMonitorStatus.AD_STRATEGY_REQUEST_START));
        } catch (Throwable throwable) {
        }
    }

    public static void reportNovelStrategyRequestSuccess(ADStrategyConfig strategyConfig) {
        if (PatchProxy.applyVoidOneRefs(strategyConfig, null, NovelMonitor.class, "2")) {
            return;
        }
        try {
            // isShowBanner is 1 when the banner config's getShow is true and 2 otherwise.
            // isShowInterstitial is 2 only when ObjectUtil.isEmpty holds for both strategysIn and
            // strategysTail, and 1 otherwise; for example, an empty strategysIn and a
            // strategysTail with one entry gives 1. A null config or null banner config throws
            // inside the try, so nothing is reported.
            commonReport(new NovelReportInfo()
                    .setIsShowBanner(strategyConfig.getBannerAdConfig().getShow() ? 1 : 2)
                    .setIsShowInterstitial(ObjectUtil.isEmpty(strategyConfig.getStrategysIn()) && ObjectUtil.isEmpty(strategyConfig.getStrategysTail()) ? 2 : 1)
                    .setAdBlockTime(strategyConfig.getAdBlockTime())
                    .setStatus(NovelMonitorStatus.AD_STRATEGY_REQUEST_SUCCESS));
        } catch (Throwable throwable) {
        }
    }
}
