/*
 * Reports the progress of ad tracking requests through start, success, error and cheating
 * statuses. Each public method builds an AdTrackMsg with a status, the ad action type, the
 * original url and the ad template, then calls report. Only reportError passes isError true, which
 * switches the category to ad_client_error_log and raises the report level. Before sending, report
 * drops any message whose original url matches an entry in a blacklist parsed from the SDK config
 * and kept in a static field.
 */
package com.kwai.theater.framework.core.commercial.track;

import android.text.TextUtils;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.commercial.KCUtils;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.json.IJsonParseFactory;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.SdkConfigProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.List;

public class AdTrackMonitor {
    /**
     * Last parsed blacklist config; null until a non-empty config string has been parsed, and
     * replaced on each later call that sees a non-empty string.
     */
    private static TrackBlackUrlConfig sTrackBlackUrlConfig;

    @KsJson
    public static class TrackBlackUrlConfig extends BaseJsonParse {
        /**
         * Substrings matched against each request's original url.
         */
        public List<String> blackList;
    }

    /**
     * Reparses the config string on every call when it is non-empty; when it is null or empty,
     * returns whatever was stored earlier, which is null if nothing was ever parsed.
     */
    private static TrackBlackUrlConfig getsTrackBlackUrlConfig() {
        Object result = PatchProxy.apply(null, AdTrackMonitor.class, "8");
        if (result != PatchProxyResult.class) {
            return (TrackBlackUrlConfig) result;
        }
        String trackBlackUrlConfig = ServiceProvider.get(SdkConfigProvider.class).getTrackBlackUrlConfig();
        if (!TextUtils.isEmpty(trackBlackUrlConfig)) {
            // The factory supplies the TrackBlackUrlConfig instance that JsonHelper uses for this
            // config.
            sTrackBlackUrlConfig = JsonHelper.createFromJsonStr(trackBlackUrlConfig, new IJsonParseFactory<TrackBlackUrlConfig>() {
                @Override
                public TrackBlackUrlConfig createInstance() {
                    Object apply2 = PatchProxy.apply(this, getClass(), "1");
                    if (apply2 != PatchProxyResult.class) {
                        return (TrackBlackUrlConfig) apply2;
                    }
                    return new TrackBlackUrlConfig();
                }
            });
        }
        return sTrackBlackUrlConfig;
    }

    // a url is blacklisted when it contains any configured entry
    private static boolean isBlackUrl(String url) {
        Object result = PatchProxy.applyOneRefs(url, null, AdTrackMonitor.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        TrackBlackUrlConfig trackBlackUrlConfig = getsTrackBlackUrlConfig();
        // No parsed config or no list means no url is blacklisted.
        if (trackBlackUrlConfig == null) {
            return false;
        }
        List<String> list = trackBlackUrlConfig.blackList;
        if (list == null) {
            return false;
        }
        // Example: with blackList holding "abc", the url "xabcx" matches on the first entry and
        // the method returns true; with a non-empty list a null url throws NullPointerException,
        // which the public methods catch.
        for (String blackItem : list) {
            if (url.contains(blackItem)) {
                return true;
            }
        }
        return false;
    }

    public static void reportCheatingError(final AdTemplate adTemplate, int adActionType, String originUrl) {
        if (PatchProxy.applyVoidObjectIntObject(AdTrackMonitor.class, "3", null, adTemplate, adActionType, originUrl)) {
            return;
        }
        try {
            // Status 4 is REQUEST_CHEAT; it takes the non-error path, so it is logged under
            // ad_client_apm_log at level 0.001 like starts and successes.
            report(adTemplate, AdTrackMsg.obtain().setStatus(4).setAdActionType(adActionType).setOriginUrl(originUrl).setAdTemplate(adTemplate));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    public static void reportError(final AdTemplate adTemplate, int adActionType, String originUrl, String finalUrl, int errorCode, String errorMsg, int requestType) {
        if (PatchProxy.isSupport(AdTrackMonitor.class) && PatchProxy.applyVoid(new Object[]{adTemplate, Integer.valueOf(adActionType), originUrl, finalUrl, Integer.valueOf(errorCode), errorMsg, Integer.valueOf(requestType)}, null, AdTrackMonitor.class, "6")) {
            return;
        }
        try {
            // Status 3 is REQUEST_ERROR, the only status sent with isError true and the only one
            // carrying finalUrl and an error message.
            report(adTemplate, true, AdTrackMsg.obtain().setStatus(3).setAdActionType(adActionType).setOriginUrl(originUrl).setFinalUrl(finalUrl).setErrorCode(errorCode).setErrorMsg(errorMsg).setRequestType(requestType).setAdTemplate(adTemplate));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    public static void reportStart(final AdTemplate adTemplate, int adActionType, String originUrl) {
        if (PatchProxy.applyVoidObjectIntObject(AdTrackMonitor.class, "4", null, adTemplate, adActionType, originUrl)) {
            return;
        }
        try {
            // Status 1 is REQUEST_START and carries no error code or request type.
            report(adTemplate, AdTrackMsg.obtain().setStatus(1).setAdActionType(adActionType).setOriginUrl(originUrl).setAdTemplate(adTemplate));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    public static void reportSuccess(final AdTemplate adTemplate, int adActionType, String originUrl, int errorCode, int requestType) {
        if (PatchProxy.isSupport(AdTrackMonitor.class) && PatchProxy.applyVoid(new Object[]{adTemplate, Integer.valueOf(adActionType), originUrl, Integer.valueOf(errorCode), Integer.valueOf(requestType)}, null, AdTrackMonitor.class, "5")) {
            return;
        }
        try {
            // Status 2 is REQUEST_SUCCESS; it also records the caller's errorCode and requestType.
            report(adTemplate, AdTrackMsg.obtain().setStatus(2).setAdActionType(adActionType).setOriginUrl(originUrl).setRequestType(requestType).setErrorCode(errorCode).setAdTemplate(adTemplate));
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    private static void report(final AdTemplate adTemplate, AdTrackMsg adTrackMsg) {
        if (PatchProxy.applyVoidTwoRefs(adTemplate, adTrackMsg, null, AdTrackMonitor.class, "1")) {
            return;
        }
        report(adTemplate, false, adTrackMsg);
    }

    private static void report(final AdTemplate adTemplate, boolean isError, final AdTrackMsg adTrackMsg) {
        if (PatchProxy.applyVoidObjectBooleanObject(AdTrackMonitor.class, "2", null, adTemplate, isError, adTrackMsg)) {
            return;
        }
        // Only originUrl is checked, so a blacklisted finalUrl does not stop the report.
        if (isBlackUrl(adTrackMsg.originUrl)) {
            return;
        }
        // Example: reportError gets category ad_client_error_log and level 0.01; every other
        // status gets ad_client_apm_log and 0.001.
        KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(isError ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log).setReportLevel(isError ? 0.01d : 0.001d).setBusinessType(KCUtils.adStyleToBusinessType(adTemplate)).setEventId("xifan_ad_sdk_track_performance").setReportMsg(adTrackMsg));
    }
}
