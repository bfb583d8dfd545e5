/*
 * Builds the welfare event report request, wrapping the event type, time and data into one body
 * field.
 */
package com.kwai.theater.component.base.report;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class ReportEventRequest extends BaseRequest {

    public ReportEventRequest(String eventType, EventData eventData) {
        JSONObject json = new JSONObject();
        JsonUtils.putString(json, "eventType", eventType);
        // The time is taken when the request is constructed, not when it is sent.
        JsonUtils.putLong(json, "eventTime", System.currentTimeMillis());
        // data is sent as a JSON string, not a nested object; a null eventData becomes the string
        // "{}".
        if (eventData != null) {
            JsonUtils.putString(json, "data", eventData.toJson().toString());
        } else {
            JsonUtils.putString(json, "data", "{}");
        }
        putBody("inspireEventReportParam", json);
    }

    @Override
    public String getUrl() {
        return ApiHost.getWelfareEventReport();
    }
}
