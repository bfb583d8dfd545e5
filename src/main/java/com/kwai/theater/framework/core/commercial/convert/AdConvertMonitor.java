package com.kwai.theater.framework.core.commercial.convert;

import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * The commercial log of an ad's click handling ({@code ad_convert_method_call}): the user's click
 * (from the page's JS or the native view), the click that was handled, and which way the click
 * went (the {@code goto...} methods, one for each of the click handler's convert types 0 to 20).
 * Each record names the method, the convert type and the ad (llsid, creative id).
 */
public final class AdConvertMonitor {
    private static final int NO_CONVERT_TYPE = -1;

    private AdConvertMonitor() {
    }

    /** The user clicked the ad; {@code fromJs}: the click came through the page's JS bridge. */
    public static void reportUserClick(AdTemplate adTemplate, boolean fromJs) {
        JSONObject msg = buildMsg(adTemplate, "reportUserClick", NO_CONVERT_TYPE);
        JsonHelper.putValue(msg, "isJsConvert", fromJs);
        send(msg);
    }

    /** The click has been handled and its listeners told. */
    public static void reportAdClick(AdTemplate adTemplate) {
        send(buildMsg(adTemplate, "reportAdClick", NO_CONVERT_TYPE));
    }

    public static void gotoDoNoting(AdTemplate adTemplate) {
        report(adTemplate, "gotoDoNoting", 0);
    }

    public static void gotoDisableClick(AdTemplate adTemplate) {
        report(adTemplate, "gotoDisableClick", 1);
    }

    public static void gotoDownloadNoNetwork(AdTemplate adTemplate) {
        report(adTemplate, "gotoDownloadNoNetwork", 2);
    }

    public static void gotoDownload(AdTemplate adTemplate) {
        report(adTemplate, "gotoDownload", 3);
    }

    public static void gotoDownloadPause(AdTemplate adTemplate) {
        report(adTemplate, "gotoDownloadPause", 4);
    }

    public static void gotoDownloadResume(AdTemplate adTemplate) {
        report(adTemplate, "gotoDownloadResume", 5);
    }

    public static void gotoOpenApp(AdTemplate adTemplate) {
        report(adTemplate, "gotoOpenApp", 6);
    }

    public static void gotoInstallApp(AdTemplate adTemplate) {
        report(adTemplate, "gotoInstallApp", 7);
    }

    public static void gotoDownloadDialog(AdTemplate adTemplate) {
        report(adTemplate, "gotoDownloadDialog", 8);
    }

    public static void gotoDownloadPage(AdTemplate adTemplate) {
        report(adTemplate, "gotoDownloadPage", 9);
    }

    public static void gotoDownloadThirdDialog(AdTemplate adTemplate) {
        report(adTemplate, "gotoDownloadThirdDialog", 10);
    }

    public static void gotoAppStore(AdTemplate adTemplate) {
        report(adTemplate, "gotoAppStore", 11);
    }

    public static void gotoSmallApp(AdTemplate adTemplate) {
        report(adTemplate, "gotoSmallApp", 12);
    }

    public static void gotoDeeplink(AdTemplate adTemplate) {
        report(adTemplate, "gotoDeeplink", 13);
    }

    public static void gotoH5Page(AdTemplate adTemplate) {
        report(adTemplate, "gotoH5Page", 14);
    }

    public static void gotoVideoH5Page(AdTemplate adTemplate) {
        report(adTemplate, "gotoVideoH5Page", 15);
    }

    public static void gotoDeeplinkDialog(AdTemplate adTemplate) {
        report(adTemplate, "gotoDeeplinkDialog", 16);
    }

    public static void gotoSmallAppDialog(AdTemplate adTemplate) {
        report(adTemplate, "gotoSmallAppDialog", 17);
    }

    public static void gotoOpenAppDialog(AdTemplate adTemplate) {
        report(adTemplate, "gotoOpenAppDialog", 18);
    }

    public static void gotoH5PageDialog(AdTemplate adTemplate) {
        report(adTemplate, "gotoH5PageDialog", 19);
    }

    public static void gotoMiddlePageDialog(AdTemplate adTemplate) {
        report(adTemplate, "gotoMiddlePageDialog", 20);
    }

    private static void report(AdTemplate adTemplate, String method, int convertType) {
        send(buildMsg(adTemplate, method, convertType));
    }

    private static JSONObject buildMsg(AdTemplate adTemplate, String method, int convertType) {
        JSONObject msg = new JSONObject();
        JsonHelper.putValue(msg, "method", method);
        if (convertType != NO_CONVERT_TYPE) {
            JsonHelper.putValue(msg, "convertType", convertType);
        }
        if (adTemplate != null) {
            JsonHelper.putValue(msg, "llsid", adTemplate.llsid);
            AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
            if (adInfo != null && adInfo.adBaseInfo != null) {
                JsonHelper.putValue(msg, "creativeId", adInfo.adBaseInfo.creativeId);
            }
        }
        return msg;
    }

    private static void send(JSONObject msg) {
        KCLogReporter.reportJSONObjectLog(msg, CommercialAction.Category.ad_client_apm_log,
                CommercialAction.EVENT_ID.AD_CONVERT_METHOD_CALL);
    }
}
