/*
 * Builds the body for the finish-report call and names its URL. The constructor places an object
 * under "inspireTaskReportParam" that holds the task id and a one-item "neoInfos" array. The tube
 * id appears there twice: as idempotentId and inside extParam. getUrl returns the address from
 * ApiHost.getWelfareReportTaskFinished.
 */
package com.kwai.theater.component.welfare.action;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class WelfareActionTaskReportRequest extends CommonBaseRequest {
    public WelfareActionTaskReportRequest(int taskId, @NotNull String tubeId) {
        Intrinsics.p(tubeId, "tubeId");
        JSONObject reportParam = new JSONObject();
        JsonHelper.putValue(reportParam, "taskId", taskId);
        JSONObject neoInfo = new JSONObject();
        JSONObject extParam = new JSONObject();
        // The tube id doubles as the idempotent key, so repeated reports for one tube share it.
        // For example, taskId 7 and tubeId "t1" give
        // {"taskId":7,"neoInfos":[{"idempotentId":"t1","taskType":1,"extParam":{"tubeId":"t1"}}]}.
        JsonHelper.putValue(neoInfo, "idempotentId", tubeId);
        // Every report sends taskType 1.
        JsonHelper.putValue(neoInfo, "taskType", 1);
        JsonHelper.putValue(extParam, "tubeId", tubeId);
        JsonHelper.putValue(neoInfo, "extParam", extParam);
        JSONArray neoInfos = new JSONArray();
        neoInfos.put(neoInfo);
        JsonHelper.putValue(reportParam, "neoInfos", neoInfos);
        putBody("inspireTaskReportParam", reportParam);
    }

    @Override
    @NotNull
    public String getUrl() {
        Object apply = PatchProxy.apply(this, WelfareActionTaskReportRequest.class, "1");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        String welfareReportTaskFinished = ApiHost.getWelfareReportTaskFinished();
        Intrinsics.o(welfareReportTaskFinished, "getWelfareReportTaskFinished()");
        return welfareReportTaskFinished;
    }
}
