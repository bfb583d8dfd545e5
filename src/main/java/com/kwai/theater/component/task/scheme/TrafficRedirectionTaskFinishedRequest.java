/*
 * Reports one finished task stage. It takes the task id, token and type from a task-info response
 * plus a stage number and start time, and sends them as "pendantTaskReportParam".
 */
package com.kwai.theater.component.task.scheme;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

// 任务上报接口
public class TrafficRedirectionTaskFinishedRequest extends CommonBaseRequest {

    public TrafficRedirectionTaskFinishedRequest(int taskId, String taskToken, int taskType, int stage, long startTaskTime) {
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "taskId", taskId);
        JsonHelper.putValue(jsonObject, "taskToken", taskToken);
        JsonHelper.putValue(jsonObject, "taskType", taskType);
        JsonHelper.putValue(jsonObject, "stage", stage);
        // Sent as given; the value is neither checked nor converted here.
        JsonHelper.putValue(jsonObject, "startTaskTime", startTaskTime);
        putBody("pendantTaskReportParam", jsonObject);
    }

    @Override
    public String getUrl() {
        return ApiHost.getApiReportTaskFinished();
    }
}
