/*
 * Builds and sends performance reports for opening a small app from an ad. Each public method
 * fills a new SmallAppMonitorMsg with a status code, the two ids and the url, then calls the
 * three-argument report. That method attaches the ad template and passes a KCReportItem with the
 * ad_client_apm_log category and one fixed event id to KCLogReporter.reportIfNeed. Only
 * reportOpenError marks its report as an error; the other three go through the two-argument
 * report, which passes false. A throwable raised inside a try block is handed to
 * ServiceProvider.reportSdkCaughtException instead of reaching the caller.
 */
package com.kwai.theater.framework.core.commercial.smallApp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.commercial.KCUtils;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class SmallAppMonitor {
    public static void reportOpenError(final AdTemplate adTemplate, String smallAppId, String smallOriginId, String url, String errorMsg) {
        // When PatchProxy takes over the call it returns true and the body is skipped; every
        // method here opens with such a guard.
        if (PatchProxy.isSupport(SmallAppMonitor.class) && PatchProxy.applyVoid(new Object[]{adTemplate, smallAppId, smallOriginId, url, errorMsg}, null, SmallAppMonitor.class, "6")) {
            return;
        }
        try {
            // Status 4 is OPEN_ERROR in SmallAppMonitorMsg.Status, and every open error gets error
            // code 100008; the caller's text becomes the message.
            report(adTemplate, true, SmallAppMonitorMsg.obtain().setStatus(4).setSmallAppId(smallAppId).setSmallOriginId(smallOriginId).setUrl(url).setErrorCode(100008).setErrorMsg(errorMsg));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    public static void reportDpSuccessTrue(final AdTemplate adTemplate, String smallAppId, String smallOriginId, String url) {
        if (PatchProxy.applyVoidFourRefs(adTemplate, smallAppId, smallOriginId, url, null, SmallAppMonitor.class, "5")) {
            return;
        }
        try {
            // Status 3 is OPEN_SUCCESS_TRUE.
            report(adTemplate, SmallAppMonitorMsg.obtain().setStatus(3).setSmallAppId(smallAppId).setSmallOriginId(smallOriginId).setUrl(url));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    private static void report(final AdTemplate adTemplate, BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidTwoRefs(adTemplate, baseKCReportMsg, null, SmallAppMonitor.class, "1")) {
            return;
        }
        report(adTemplate, false, baseKCReportMsg);
    }

    public static void reportOpenSuccess(final AdTemplate adTemplate, String smallAppId, String smallOriginId, String url) {
        if (PatchProxy.applyVoidFourRefs(adTemplate, smallAppId, smallOriginId, url, null, SmallAppMonitor.class, "4")) {
            return;
        }
        try {
            // Status 2 is OPEN_SUCCESS.
            report(adTemplate, SmallAppMonitorMsg.obtain().setStatus(2).setSmallAppId(smallAppId).setSmallOriginId(smallOriginId).setUrl(url));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    public static void reportOpenStart(final AdTemplate adTemplate, String smallAppId, String smallOriginId, String url) {
        if (PatchProxy.applyVoidFourRefs(adTemplate, smallAppId, smallOriginId, url, null, SmallAppMonitor.class, "3")) {
            return;
        }
        try {
            // Status 1 is OPEN_START.
            report(adTemplate, SmallAppMonitorMsg.obtain().setStatus(1).setSmallAppId(smallAppId).setSmallOriginId(smallOriginId).setUrl(url));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    // errors are sampled at a higher report level
    private static void report(final AdTemplate adTemplate, boolean isError, final BaseKCReportMsg baseKCReportMsg) {
        if (PatchProxy.applyVoidObjectBooleanObject(SmallAppMonitor.class, "2", null, adTemplate, isError, baseKCReportMsg)) {
            return;
        }
        // The template is attached here rather than by the callers, so each message carries the ad
        // before it is sent; KCUtils.adStyleToBusinessType reads the same template to pick the
        // business type.
        baseKCReportMsg.setAdTemplate(adTemplate);
        // Example: reportOpenError arrives with isError true and gets report level 0.1; the other
        // three methods get 0.01.
        KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(isError ? 0.1d : 0.01d).setBusinessType(KCUtils.adStyleToBusinessType(adTemplate)).setEventId("ad_sdk_small_app_performance").setReportMsg(baseKCReportMsg));
    }
}
