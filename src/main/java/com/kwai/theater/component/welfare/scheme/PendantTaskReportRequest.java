/*
 * Builds the request that reports a pendant task's progress. The task id, token, type, stage and
 * start time go into one JSON object, which is sent in the body as pendantTaskReportParam to the
 * task-finished report API URL.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class PendantTaskReportRequest extends BaseRequest {
    public PendantTaskReportRequest(
            int taskId,
            String taskToken,
            int taskType,
            int stage,
            long startTaskTime) {
        JSONObject pendantTaskReportParam = new JSONObject();
        JsonUtils.putInt(pendantTaskReportParam, "taskId", taskId);
        JsonUtils.putString(pendantTaskReportParam, "taskToken", taskToken);
        JsonUtils.putInt(pendantTaskReportParam, "taskType", taskType);
        JsonUtils.putInt(pendantTaskReportParam, "stage", stage);
        JsonUtils.putLong(pendantTaskReportParam, "startTaskTime", startTaskTime);
        // All five fields are put without a null check, so a null taskToken is handed to JsonUtils
        // as is.
        putBody("pendantTaskReportParam", pendantTaskReportParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiReportTaskFinished();
    }
}
