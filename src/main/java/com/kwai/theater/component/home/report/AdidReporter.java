/*
 * Reports an ad click to a remote endpoint when a uri carrying an adid query parameter arrives.
 * reportIfNeed checks the uri and, if the OAID is not yet known, waits for it through a listener.
 * doReport then builds a GET url from uri parameters, device identifiers and screen size and sends
 * it asynchronously with one shared OkHttp client. Around the request, reportCommercialLog records
 * a start event and then one success or failure event.
 */
package com.kwai.theater.component.home.report;

import android.net.Uri;
import android.text.TextUtils;

import com.kwai.theater.component.base.oaid.OAIDHelper;
import com.kwai.theater.component.base.oaid.OAIDListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.logging.AppEnv;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.SDKPrivateSafetyDataUtil;
import com.kwai.theater.utility.ViewUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AdidReporter {
    private static final String TAG = "AdidReporter";
    private static final String AD_CLICK_URL =
            "https://promotion-partner.example/rest/n/promotion/click/other";
    private static final OkHttpClient sHttpClient = new OkHttpClient();
    private static final int STATUS_START = 1;
    private static final int STATUS_FAILURE = 2;
    private static final int STATUS_SUCCESS = 3;

    /**
     * Returns quietly on a null uri or an empty adid. Each call made before the OAID arrives adds
     * its own listener, so two such calls lead to two reports.
     */
    public static void reportIfNeed(final Uri uri) {
        if (uri == null) {
            return;
        }

        String adid = uri.getQueryParameter("adid");
        if (TextUtils.isEmpty(adid)) {
            return;
        }

        String oaid = SDKPrivateSafetyDataUtil.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            Logger.i(TAG, "oaid not ready, waiting for oaid callback...");
            OAIDHelper.getInstance().addListener(new OAIDListener() {
                @Override
                public void OnOAIDValid(String oaid) {
                    // Removing the listener first means it reports at most once, even if the OAID
                    // is delivered again.
                    OAIDHelper.getInstance().removeListener(this);
                    doReport(uri, oaid);
                }
            });
        } else {
            doReport(uri, oaid);
        }
    }

    private static void doReport(Uri uri, String oaid) {
        // adid is read again because only the uri travels through the OAID callback; the check
        // guards this second entry point.
        String adid = uri.getQueryParameter("adid");
        if (TextUtils.isEmpty(adid)) {
            return;
        }

        String imei = SDKPrivateSafetyDataUtil.getIMEI(AppEnv.getAppContext());
        String ip = SDKPrivateSafetyDataUtil.getIp();

        String dph = String.valueOf(ViewUtils.getScreenLogicalHeight(AppEnv.getAppContext()));
        String dpw = String.valueOf(ViewUtils.getScreenLogicalWidth(AppEnv.getAppContext()));

        String taskId = uri.getQueryParameter("taskId");
        String token = uri.getQueryParameter("token");

        // adid, taskId and token go through Uri.encode, while oaid, imei and ip are appended as
        // they are, with null giving an empty value; taskId and token are left out when empty. For
        // example, adid "a b" with a null oaid begins ?adid=a%20b&oaid=&imei=.
        StringBuilder urlBuilder = new StringBuilder(AD_CLICK_URL);
        urlBuilder.append("?adid=").append(Uri.encode(adid));
        urlBuilder.append("&oaid=").append(oaid != null ? oaid : "");
        urlBuilder.append("&imei=").append(imei != null ? imei : "");
        urlBuilder.append("&ip=").append(ip != null ? ip : "");
        urlBuilder.append("&dph=").append(dph);
        urlBuilder.append("&dpw=").append(dpw);
        if (!TextUtils.isEmpty(taskId)) {
            urlBuilder.append("&taskId=").append(Uri.encode(taskId));
        }
        if (!TextUtils.isEmpty(token)) {
            urlBuilder.append("&token=").append(Uri.encode(token));
        }

        String url = urlBuilder.toString();
        Logger.i(TAG, "reportAdClick: url = " + url);

        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();

        // Logged before enqueueing so that it comes before the outcome event; errorCode is 0 here.
        reportCommercialLog(STATUS_START, adid, oaid, taskId, token, 0, null);

        sHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.e(TAG, "reportAdClick onFailure: " + (e.getMessage() != null ? e.getMessage() : "Unknown error"), e);
                reportCommercialLog(STATUS_FAILURE, adid, oaid, taskId, token, -1, e.getMessage() != null ? e.getMessage() : "Unknown error");
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A 2xx response logs success with the HTTP code; any other code logs failure
                    // with -1, e.g. 404 gives "HTTP error: 404".
                    if (response.isSuccessful()) {
                        reportCommercialLog(STATUS_SUCCESS, adid, oaid, taskId, token, response.code(), null);
                    } else {
                        reportCommercialLog(STATUS_FAILURE, adid, oaid, taskId, token, -1, "HTTP error: " + response.code());
                    }
                } finally {
                    // Closing in finally releases the response whichever branch ran.
                    response.close();
                }
            }
        });
    }

    /**
     * Any throwable is caught and passed to reportSdkCaughtException, so a logging error does not
     * propagate into the HTTP callback.
     */
    private static void reportCommercialLog(int status, String adid, String oaid,
                                            String taskId, String token, int errorCode,
                                            String errorMsg) {
        try {
            AdidReportInfo adidReportInfo = new AdidReportInfo();
            adidReportInfo.oaid = oaid;
            adidReportInfo.adid = adid;
            adidReportInfo.taskId = taskId;
            adidReportInfo.token = token;
            adidReportInfo.errorCode = errorCode;
            adidReportInfo.errorMsg = errorMsg;
            adidReportInfo.status = status;

            KCReportItem kcReportItem = KCReportItem.obtain();
            kcReportItem.setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_adid_report_performance")
                    .setReportMsg(adidReportInfo);

            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {
            ServiceProvider.reportSdkCaughtException(e);
        }
    }
}
