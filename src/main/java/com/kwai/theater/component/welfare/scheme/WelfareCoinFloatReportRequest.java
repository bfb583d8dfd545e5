/*
 * Builds the request that reports a welfare coin-float task to the task-report endpoint. The
 * constructor packs the caller's values into a single entry of a "neoInfos" array under
 * "inspireTaskReportParam", and getUrl gives the address from ApiHost.
 */
package com.kwai.theater.component.welfare.scheme;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class WelfareCoinFloatReportRequest extends CommonBaseRequest {
    /**
     * Resulting body, for taskId 7: inspireTaskReportParam = {taskId:7, neoInfos:[{idempotentId,
     * taskType:1, extParam:{taskToken, feedId, photoId, cd}}]}.
     */
    public WelfareCoinFloatReportRequest(int taskId, String taskToken, long idempotentId, int cd, String feedId, String photoId) {

        if (PatchProxy.isSupport(WelfareCoinFloatReportRequest.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(taskId), taskToken, Long.valueOf(idempotentId), Integer.valueOf(cd), feedId, photoId}, this, WelfareCoinFloatReportRequest.class, "1")) {
            return;
        }
        JSONObject jsonObject = new JSONObject();

        JsonHelper.putValue(jsonObject, "taskId", taskId);

        JSONObject neoInfo = new JSONObject();

        JSONObject extParam = new JSONObject();
        JsonHelper.putValue(extParam, "taskToken", taskToken);
        JsonHelper.putValue(extParam, "feedId", feedId);
        JsonHelper.putValue(extParam, "photoId", photoId);
        JsonHelper.putValue(extParam, "cd", cd);

        JsonHelper.putValue(neoInfo, "idempotentId", idempotentId);
        // taskType is always sent as 1, whatever the caller; unlike taskId it is not a parameter.
        JsonHelper.putValue(neoInfo, "taskType", 1);
        JsonHelper.putValue(neoInfo, "extParam", extParam);

        // The array always holds exactly one entry.
        JSONArray jsonNeoInfosArray = new JSONArray();
        jsonNeoInfosArray.put(neoInfo);

        JsonHelper.putValue(jsonObject, "neoInfos", jsonNeoInfosArray);
        putBody("inspireTaskReportParam", jsonObject);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, WelfareCoinFloatReportRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getWelfareReportTaskFinished();
    }
}
