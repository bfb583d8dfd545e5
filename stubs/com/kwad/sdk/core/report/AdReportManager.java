package com.kwad.sdk.core.report;

import com.kwai.theater.framework.core.response.model.AdTemplate;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's ad report manager (no registry serves the ad SDK, and its ad server
 * can't be had): each report is a batch-report action whose payload names the event, sent
 * through {@link CloseUtils2}. The ad server's action numbers are not known here, so the
 * actions carry type 0 and the event's name.
 */
public final class AdReportManager {
    private AdReportManager() {
    }

    /** The app market was opened for the ad. */
    public static void reportOpenAppMarket(AdTemplate adTemplate, int clickScene) {
        report(adTemplate, "openAppMarket", "clickScene", clickScene);
    }

    /** The ad's deep link was opened from a live ad that played the given seconds. */
    public static void reportDeepLinkOpened(AdTemplate adTemplate, int playedSeconds) {
        report(adTemplate, "deepLinkOpened", "playedSeconds", playedSeconds);
    }

    /** The ad was clicked. */
    public static void reportAdClick(AdTemplate adTemplate, ReportRequest.ClientParams clientParams, JSONObject extData) {
        report(adTemplate, "adClick", "clientParams", clientParams != null ? clientParams.toJson() : null,
                "extData", extData);
    }

    /** The ad was shown, with its report params. */
    public static void reportAdShow(AdTemplate adTemplate, JSONObject extData, AdReportInfo params) {
        report(adTemplate, "adShow", "params", params != null ? params.toJson() : null, "extData", extData);
    }

    /** The ad was clicked, with its report params (the click source among them). */
    public static void reportAdClick(AdTemplate adTemplate, AdReportInfo params, JSONObject extData) {
        report(adTemplate, "adClick", "params", params != null ? params.toJson() : null, "extData", extData);
    }

    /** The ad was closed, with its report params (the close code among them). */
    public static void reportAdClose(AdTemplate adTemplate, AdReportInfo params, JSONObject extData) {
        report(adTemplate, "adClose", "params", params != null ? params.toJson() : null, "extData", extData);
    }

    private static void report(AdTemplate adTemplate, String event, Object... keyValues) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("event", event);
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                payload.putOpt((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException ignored) {
        }
        CloseUtils2.report(new ReportAction(0, adTemplate, payload.toString()));
    }
}
