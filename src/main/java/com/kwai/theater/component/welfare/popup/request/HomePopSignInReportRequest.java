/*
 * Builds the body for reporting a sign-in task and sends it to the welfare task-finished address
 * from ApiHost.
 */
package com.kwai.theater.component.welfare.popup.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class HomePopSignInReportRequest extends CommonBaseRequest {
    /**
     * Nests the arguments as a single neoInfos entry with taskType fixed at 1. For example, taskId
     * 7, token "t" and id "i" give
     * {"inspireTaskReportParam":{"taskId":7,"neoInfos":[{"idempotentId":"i","taskType":1,"extParam":{"taskToken":"t"}}]}}.
     */
    public HomePopSignInReportRequest(int taskId, @NotNull String taskToken, @NotNull String idempotentId) {
        Intrinsics.p(taskToken, "taskToken");
        Intrinsics.p(idempotentId, "idempotentId");
        JSONObject reportParam = new JSONObject();
        JsonHelper.putValue(reportParam, "taskId", taskId);
        JSONObject neoInfo = new JSONObject();
        JSONObject extParam = new JSONObject();
        JsonHelper.putValue(extParam, "taskToken", taskToken);
        JsonHelper.putValue(neoInfo, "idempotentId", idempotentId);
        JsonHelper.putValue(neoInfo, "taskType", 1);
        JsonHelper.putValue(neoInfo, "extParam", extParam);
        JSONArray neoInfos = new JSONArray();
        neoInfos.put(neoInfo);
        JsonHelper.putValue(reportParam, "neoInfos", neoInfos);
        putBody("inspireTaskReportParam", reportParam);
    }

    @Override
    @NotNull
    public String getUrl() {
        // Unless PatchProxy supplies a URL, the address is read from
        // ApiHost.getWelfareReportTaskFinished on each call rather than stored in a field.
        Object apply = PatchProxy.apply(this, HomePopSignInReportRequest.class, "1");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        String welfareReportTaskFinished = ApiHost.getWelfareReportTaskFinished();
        Intrinsics.o(welfareReportTaskFinished, "getWelfareReportTaskFinished()");
        return welfareReportTaskFinished;
    }
}
