/*
 * Sends one ad client log report as a POST and only logs the outcome. Subclasses supply the
 * request through createRequest, and request() just delegates to the inherited fetch(). fetchImpl
 * builds the request, posts its URL, headers and body map, and on a non-200 code hands the URL and
 * code to the IDC manager's host-switch handler. On 200, the JSON body is parsed to decide between
 * a success line and a failure line. onResponse is empty, so no result reaches any caller.
 */
package com.kwad.theater.framework.library.log;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.KSHttp;
import com.kwai.theater.framework.network.core.network.BaseNetwork;
import com.kwai.theater.framework.network.core.network.BaseResponse;
import com.kwai.theater.framework.network.core.network.NormalResultData;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;

import org.json.JSONObject;

public abstract class PbReportNetwork extends BaseNetwork<PbReportRequest> {
    private static final String TAG = "PbReportNetwork";

    /**
     * Left empty because fetchImpl logs the outcome itself.
     */
    @Override // com.kwai.theater.framework.network.core.network.BaseNetwork
    public void onResponse(PbReportRequest pbReportRequest, BaseResponse baseResponse) {
    }

    public void request() {
        if (PatchProxy.applyVoid(this, PbReportNetwork.class, "1")) {
            return;
        }
        fetch();
    }

    @Override // com.kwai.theater.framework.network.core.network.BaseNetwork
    public void fetchImpl() {
        String url;
        if (PatchProxy.applyVoid(this, PbReportNetwork.class, "2")) {
            return;
        }
        try {
            PbReportRequest createRequest = createRequest();
            url = createRequest.getUrl();
            BaseResponse doPost = KSHttp.getHttpProxy().doPost(url, createRequest.getHeader(), createRequest.getBodyMap());
            if (doPost.code != 200) {
                // Any code other than 200 is treated as a failure, including other 2xx codes. A
                // code of 0 is passed on as -1, while for example 503 is passed as 503.
                IdcManager.get().handleSwitchEapiHost(url, doPost.code == 0 ? -1 : doPost.code, null);
                Logger.w(TAG, "report log response error code: " + doPost.code);
                return;
            }
            BaseResultData reportResultData = new NormalResultData();
            // A parse failure is only printed, and the result check below still runs on whatever
            // was parsed.
            try {
                reportResultData.parseJson(new JSONObject(doPost.body));
            } catch (Throwable th) {
                Logger.printStackTrace(th);
            }
            if (reportResultData.isResultOk()) {
                Logger.d(TAG, "report log success");
            } else {
                Logger.w(TAG, "report log fail code:" + reportResultData.result + ", errorMsg:" + reportResultData.errorMsg + ", url=" + url);
            }
        } catch (Throwable th2) {
            ServiceProvider.reportSdkCaughtException(th2);
        }
    }
}
