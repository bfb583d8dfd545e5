/*
 * Requests session info for one task session, posting its id to the URL from
 * ApiHost.getTaskSessionInfo().
 */
package com.kwai.theater.component.base.request.report;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class TaskReportSessionInfoRequest extends CommonBaseRequest {
    public TaskReportSessionInfoRequest(long taskSessionId) {
        if (PatchProxy.applyVoidLong(TaskReportSessionInfoRequest.class, "1", this, taskSessionId)) {
            return;
        }
        // The id is wrapped in its own object, so the body holds inspireTaskSessionInfoParam =
        // {"taskSessionId": id}; an id of 42 gives {"taskSessionId": 42}.
        JSONObject param = new JSONObject();
        JsonHelper.putValue(param, "taskSessionId", taskSessionId);
        putBody("inspireTaskSessionInfoParam", param);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TaskReportSessionInfoRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getTaskSessionInfo();
    }
}
