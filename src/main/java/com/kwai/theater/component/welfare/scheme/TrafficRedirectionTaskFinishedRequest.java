package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

/**
 * Reports one stage of a pendant task as finished, under "pendantTaskReportParam".
 */
public class TrafficRedirectionTaskFinishedRequest extends CommonBaseRequest {
    public TrafficRedirectionTaskFinishedRequest(int i10, String str, int i11, int i12, long j10) {
        // The five arguments are boxed into an array because PatchProxy has no five-argument form.
        if (PatchProxy.isSupport(TrafficRedirectionTaskFinishedRequest.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(i10), str, Integer.valueOf(i11), Integer.valueOf(i12), Long.valueOf(j10)}, this, TrafficRedirectionTaskFinishedRequest.class, "1")) {
            return;
        }
        JSONObject jSONObject = new JSONObject();
        JsonHelper.putValue(jSONObject, "taskId", i10);
        JsonHelper.putValue(jSONObject, "taskToken", str);
        JsonHelper.putValue(jSONObject, "taskType", i11);
        JsonHelper.putValue(jSONObject, "stage", i12);
        // startTaskTime is kept as a long, so millisecond timestamps are not truncated.
        JsonHelper.putValue(jSONObject, "startTaskTime", j10);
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
