/*
 * Builds the report for a finished traffic redirection task stage and posts it to the address from
 * ApiHost.getApiReportTaskFinished. The body holds one pendantTaskReportParam object made from the
 * constructor arguments.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class TrafficRedirectionTaskFinishedRequest extends CommonBaseRequest {
    public TrafficRedirectionTaskFinishedRequest(int taskId, String taskToken, int taskType, int stage, long startTaskTime) {
        // With several primitive arguments, the patch hook receives them boxed in an Object array.
        // The hook is consulted only when PatchProxy.isSupport returns true for this class.
        if (PatchProxy.isSupport(TrafficRedirectionTaskFinishedRequest.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(taskId), taskToken, Integer.valueOf(taskType), Integer.valueOf(stage), Long.valueOf(startTaskTime)}, this, TrafficRedirectionTaskFinishedRequest.class, "1")) {
            return;
        }
        // The five arguments are copied as given. startTaskTime stays a long with no unit
        // conversion, and stage is sent exactly as the caller numbers it.
        JSONObject jSONObject = new JSONObject();
        JsonHelper.putValue(jSONObject, "taskId", taskId);
        JsonHelper.putValue(jSONObject, "taskToken", taskToken);
        JsonHelper.putValue(jSONObject, "taskType", taskType);
        JsonHelper.putValue(jSONObject, "stage", stage);
        JsonHelper.putValue(jSONObject, "startTaskTime", startTaskTime);
        putBody("pendantTaskReportParam", jSONObject);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TrafficRedirectionTaskFinishedRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getApiReportTaskFinished();
    }
}
