/*
 * Builds a task-finished report request for the welfare report address. The task id sits at the
 * top level of inspireTaskReportParam. The token, feed id, photo id and cd sit in an extParam
 * object inside a neoInfos entry.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class InspireTaskReportRequest extends BaseRequest {

    public InspireTaskReportRequest(
            int taskId, String taskToken, long duration, int cd, String feedId, String photoId) {
        JSONObject param = new JSONObject();
        JsonUtils.putInt(param, "taskId", taskId);

        JSONObject neoInfo = new JSONObject();
        JSONObject extParam = new JSONObject();
        JsonUtils.putString(extParam, "taskToken", taskToken);
        JsonUtils.putString(extParam, "feedId", feedId);
        JsonUtils.putString(extParam, "photoId", photoId);
        JsonUtils.putInt(extParam, "cd", cd);

        // The duration argument is what gets sent as idempotentId.
        JsonUtils.putLong(neoInfo, "idempotentId", duration);
        // taskType is fixed at 1 for every report built here.
        JsonUtils.putInt(neoInfo, "taskType", 1);
        JsonUtils.putJsonObject(neoInfo, "extParam", extParam);

        // neoInfos is an array, but this constructor always puts exactly one entry in it.
        JSONArray neoInfoArray = new JSONArray();
        neoInfoArray.put(neoInfo);
        JsonUtils.putJsonArray(param, "neoInfos", neoInfoArray);
        putBody("inspireTaskReportParam", param);
    }

    @Override
    public String getUrl() {
        return ApiHost.getWelfareReportTaskFinished();
    }
}
