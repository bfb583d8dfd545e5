/*
 * Builds a task-report request with a fixed body and the URL from ApiHost's welfare
 * report-task-finished entry. The body nests a single neo info object inside a report object keyed
 * by taskId, and posts it as "inspireTaskReportParam". That neo info object carries a fixed
 * idempotent id, task type, llsid and creative id, plus an extParam that holds taskToken.
 */
package com.kwai.theater.component.slide.detail.home.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONObject;

public final class WidgetTaskReportRequest extends CommonBaseRequest {
    private int WIDGET_TASK_ID;

    public WidgetTaskReportRequest() {
        if (PatchProxy.applyVoid(this, WidgetTaskReportRequest.class, "1")) {
            return;
        }
        // The field stores the same task id that is written as a literal into the body below;
        // changing one does not change the other.
        this.WIDGET_TASK_ID = 6028;
        JSONObject reportParam = new JSONObject();
        JsonHelper.putValue(reportParam, "taskId", 6028);
        JSONObject neoInfo = new JSONObject();
        JSONObject extParam = new JSONObject();
        JsonHelper.putValue(extParam, "taskToken", "");
        JsonHelper.putValue(neoInfo, "idempotentId", "0");
        JsonHelper.putValue(neoInfo, "taskType", 1);
        JsonHelper.putValue(neoInfo, "llsid", 0);
        JsonHelper.putValue(neoInfo, "creativeId", 0);
        JsonHelper.putValue(neoInfo, "extParam", extParam);
        // The array holds exactly one entry.
        JSONArray neoInfos = new JSONArray();
        neoInfos.put(neoInfo);
        JsonHelper.putValue(reportParam, "neoInfos", neoInfos);
        putBody("inspireTaskReportParam", reportParam);
    }

    @Override
    @NotNull
    public String getUrl() {
        Object result = PatchProxy.apply(this, WidgetTaskReportRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getWelfareReportTaskFinished();
    }
}
