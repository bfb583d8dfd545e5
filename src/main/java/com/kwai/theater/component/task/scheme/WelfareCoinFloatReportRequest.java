/*
 * Reports coins earned from the floating layer. The body is nested: the task id at the top, and a
 * "neoInfos" array holding exactly one entry. That entry carries the idempotent id, a task type
 * and an "extParam" object with the token, feed id, photo id and cd value.
 */
package com.kwai.theater.component.task.scheme;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

// 浮层金币上报接口
public class WelfareCoinFloatReportRequest extends CommonBaseRequest {

    public WelfareCoinFloatReportRequest(int taskId, String taskToken, long idempotentId, int cd, String feedId, String photoId) {
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "taskId", taskId);
        JSONObject neoObject = new JSONObject();
        JSONObject extParam = new JSONObject();
        JsonHelper.putValue(extParam, "taskToken", taskToken);
        JsonHelper.putValue(extParam, "feedId", feedId);
        JsonHelper.putValue(extParam, "photoId", photoId);
        JsonHelper.putValue(extParam, "cd", cd);
        // The idempotentId goes on the array entry, not inside extParam.
        JsonHelper.putValue(neoObject, "idempotentId", idempotentId);
        // Always the constant 1, whatever the arguments.
        JsonHelper.putValue(neoObject, "taskType", 1);
        JsonHelper.putValue(neoObject, "extParam", extParam);
        // The array always has one element; reporting several entries would need more put calls.
        JSONArray neoArray = new JSONArray();
        neoArray.put(neoObject);
        JsonHelper.putValue(jsonObject, "neoInfos", neoArray);
        putBody("inspireTaskReportParam", jsonObject);
    }

    @Override
    public String getUrl() {
        return ApiHost.getWelfareReportTaskFinished();
    }
}
