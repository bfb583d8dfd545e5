/*
 * Builds the welfare event report request. The body holds one "inspireEventReportParam" object
 * with the event type, the current time and the event data, and getUrl returns the welfare report
 * host.
 */
package com.kwai.theater.component.base.report;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class WelfareEventReportRequest extends CommonBaseRequest {


    public WelfareEventReportRequest(@TheaterReportEventType String eventType, TheaterEventRequestData data) {
        if (PatchProxy.applyVoidTwoRefs(eventType, data, this, WelfareEventReportRequest.class, "1")) {
            return;
        }
        JSONObject body = new JSONObject();

        JsonHelper.putValue(body, "eventType", eventType);
        // The timestamp is taken when the request is constructed, in epoch milliseconds.
        JsonHelper.putValue(body, "eventTime", System.currentTimeMillis());
        if (null != data) {
            // The data is sent as a JSON string, not a nested object, and a null argument becomes
            // the string "{}".
            JsonHelper.putValue(body, "data", data.toJson().toString());
        } else {
            JsonHelper.putValue(body, "data", "{}");
        }
        putBody("inspireEventReportParam", body);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, WelfareEventReportRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getWelfareEventReport();
    }
}
