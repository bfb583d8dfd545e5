/*
 * Builds the request that reports a finished task: the constructor puts the given
 * InspireTaskReportParams object into the body under "inspireTaskReportParam", and getUrl supplies
 * ApiHost.getWelfareReportTaskFinished().
 */
package com.kwai.theater.component.base.request.report;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TaskReportFinishedRequest extends CommonBaseRequest {
    public TaskReportFinishedRequest(@NonNull InspireTaskReportParams inspireTaskReportParams) {
        if (PatchProxy.applyVoidOneRefs(inspireTaskReportParams, this, TaskReportFinishedRequest.class, "1")) {
            return;
        }
        putBody("inspireTaskReportParam", inspireTaskReportParams);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TaskReportFinishedRequest.class, "2");
        // Any PatchProxy result other than the PatchProxyResult.class sentinel is returned as the
        // URL in place of the ApiHost value.
        return result != PatchProxyResult.class ? (String) result : ApiHost.getWelfareReportTaskFinished();
    }
}
