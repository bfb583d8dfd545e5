package com.kwad.sdk.core.report;

import com.kwai.theater.framework.core.response.model.AdTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's union-ad conversion reports (no registry serves the ad SDK, and its ad
 * server can't be had): each report is a batch-report action whose payload names the event and
 * carries its values and the caller's extra data, sent through {@link CloseUtils2} as {@link AdReportManager}'s are.
 */
public final class UnionAdReporter {
    private UnionAdReporter() {
    }

    /** Why a download failed: the downloader's code and message. */
    public static class DownloadError {
        public final int errorCode;
        public final String errorMsg;

        public DownloadError(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            this.errorMsg = errorMsg;
        }
    }

    /** from: 0 the app market, 1 the phone maker's store. */
    public static void reportOpenAppMarket(AdTemplate adTemplate, int from) {
        report(adTemplate, "openAppMarket", null, "from", from);
    }

    public static void reportForceOpenApp(AdTemplate adTemplate) {
        report(adTemplate, "forceOpenApp", null);
    }

    public static void reportOpenApp(AdTemplate adTemplate) {
        report(adTemplate, "openApp", null);
    }

    /** installType: 1 the user tapped install, 2 it started on its own after the download. */
    public static void reportInstallStart(AdTemplate adTemplate, int installType) {
        report(adTemplate, "installStart", null, "installType", installType);
    }

    public static void reportInstallFinish(AdTemplate adTemplate, JSONObject extData) {
        report(adTemplate, "installFinish", extData);
    }

    public static void reportDownloadStart(AdTemplate adTemplate) {
        report(adTemplate, "downloadStart", null);
    }

    public static void reportDownloadResume(AdTemplate adTemplate, JSONObject extData) {
        report(adTemplate, "downloadResume", extData);
    }

    public static void reportDownloadPause(AdTemplate adTemplate, JSONObject extData) {
        report(adTemplate, "downloadPause", extData);
    }

    public static void reportDownloadFinish(AdTemplate adTemplate, JSONObject extData) {
        report(adTemplate, "downloadFinish", extData);
    }

    public static void reportDownloadCancel(AdTemplate adTemplate, JSONObject extData) {
        report(adTemplate, "downloadCancel", extData);
    }

    public static void reportDownloadFail(AdTemplate adTemplate, DownloadError error) {
        report(adTemplate, "downloadFail", null, "errorCode", error.errorCode, "errorMsg", error.errorMsg);
    }

    public static void reportLowStorage(AdTemplate adTemplate) {
        report(adTemplate, "lowStorage", null);
    }

    private static void report(AdTemplate adTemplate, String event, JSONObject extData, Object... keyValues) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("event", event);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                payload.putOpt((String) keyValues[i], keyValues[i + 1]);
            }
            payload.putOpt("extData", extData);
        } catch (JSONException ignored) {
        }
        CloseUtils2.report(new ReportAction(0, adTemplate, payload.toString()));
    }
}
