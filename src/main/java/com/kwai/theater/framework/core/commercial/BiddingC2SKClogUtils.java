/*
 * Reports client-to-server bidding events as APM logs. reportReportStatus reads an incoming JSON
 * object and, based on status, routes it to the start, success or failed reporter. Each reporter
 * builds a KCReportItem with the same category, report level 0.01, event id, business type and
 * statistical type. They differ only in the message status (0 start, 1 success, 2 failed) and in
 * whether they carry winStatus or an error message.
 */
package com.kwai.theater.framework.core.commercial;

import com.kwai.adclient.kscommerciallogger.model.APMType;
import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.commercial.base.bidding.BiddingInfoReportMsg;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.velbeno.utility.TextUtils;

import org.json.JSONObject;

public class BiddingC2SKClogUtils {
    /**
     * Sentinel statuses checked by reportReportStatus; any other status counts as success and is
     * passed on unchanged as winStatus.
     */
    public static final int BIDDING_ERROR_REPORT = -2;
    public static final int BIDDING_START_REPORT = -1;

    public static void reportReportFailed(int adType, String winNoticeData, String errorMsg) {
        if (PatchProxy.applyVoidIntObjectObject(BiddingC2SKClogUtils.class, "4", null, adType, winNoticeData, errorMsg)) return;
        try {
            // A failure while building or sending this report goes to reportSdkCaughtException
            // instead of reaching the caller.
            KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId(CommercialAction.EVENT_ID.XIFAN_BIDDING_C2S_REPORT_PERFORMANCE).setBusinessType(BusinessType.OTHER).setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(BiddingInfoReportMsg.obtain().setStatus(2).setWinNoticeData(winNoticeData).setAdType(adType).setErrorMsg(errorMsg)));
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    public static void reportReportStart(int adType, String winNoticeData, int winStatus) {
        if (PatchProxy.isSupport(BiddingC2SKClogUtils.class) && PatchProxy.applyVoidThreeRefs(adType, winNoticeData, winStatus, null, BiddingC2SKClogUtils.class, "2")) {
            return;
        }
        // There is no try here, so when this is called directly, an exception from building or
        // reporting reaches the caller.
        KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId(CommercialAction.EVENT_ID.XIFAN_BIDDING_C2S_REPORT_PERFORMANCE).setBusinessType(BusinessType.OTHER).setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(BiddingInfoReportMsg.obtain().setStatus(0).setWinNoticeData(winNoticeData).setWinStatus(winStatus).setAdType(adType)));
    }

    public static void reportReportStatus(int status, JSONObject jsonObject) {
        if (PatchProxy.applyVoidIntObject(BiddingC2SKClogUtils.class, "1", null, status, jsonObject)) return;
        // A null object produces no report at all.
        if (jsonObject == null) return;
        try {
            // A missing or non-numeric adtype defaults to 4.
            int optInt = jsonObject.optInt("adtype", 4);
            JSONObject winNoticeObject = jsonObject.optJSONObject("winNoticeData");
            String errorReason = jsonObject.optString("errorReason", "");
            // If winNoticeData is absent or is not a JSON object, the whole input is sent as the
            // notice text; for example, {"adtype":2} is sent as the string {"adtype":2}.
            String winNoticeData = winNoticeObject != null ? winNoticeObject.toString() : jsonObject.toString();
            if (status != BIDDING_ERROR_REPORT) {
                // Example: status 3 with {"adtype":2,"winNoticeData":{"p":1}} calls
                // reportReportSuccuss(2, "{\"p\":1}", 3), while status -1 calls reportReportStart
                // with winStatus -1.
                if (status != BIDDING_START_REPORT) {
                    reportReportSuccuss(optInt, winNoticeData, status);
                } else {
                    reportReportStart(optInt, winNoticeData, status);
                }
            } else {
                // A missing or empty errorReason becomes "no object", so the failure message is
                // never blank.
                if (TextUtils.isEmpty(errorReason)) {
                    errorReason = "no object";
                }
                reportReportFailed(optInt, winNoticeData, errorReason);
            }
        } catch (Exception e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }

    public static void reportReportSuccuss(int adType, String winNoticeData, int winStatus) {
        if (PatchProxy.isSupport(BiddingC2SKClogUtils.class) && PatchProxy.applyVoidThreeRefs(adType, winNoticeData, winStatus, null, BiddingC2SKClogUtils.class, "3")) {
            return;
        }
        KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(0.01d).setEventId(CommercialAction.EVENT_ID.XIFAN_BIDDING_C2S_REPORT_PERFORMANCE).setBusinessType(BusinessType.OTHER).setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(BiddingInfoReportMsg.obtain().setStatus(1).setWinNoticeData(winNoticeData).setWinStatus(winStatus).setAdType(adType)));
    }
}
