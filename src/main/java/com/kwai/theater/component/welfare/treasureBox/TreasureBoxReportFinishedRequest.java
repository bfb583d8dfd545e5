/*
 * Network request that reports a finished treasure-box task. The constructor stores the given
 * report parameters in the request body, and getUrl supplies the endpoint from ApiHost.
 */
package com.kwai.theater.component.welfare.treasureBox;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TreasureBoxReportFinishedRequest extends CommonBaseRequest {
    public TreasureBoxReportFinishedRequest(InspireTaskReportParams inspireTaskReportParams) {
        if (PatchProxy.applyVoidOneRefs(inspireTaskReportParams, this, TreasureBoxReportFinishedRequest.class, "1")) {
            return;
        }
        // The whole parameter object goes under the single body key "inspireTaskReportParam". If
        // PatchProxy handles the constructor, nothing is added to the body.
        putBody("inspireTaskReportParam",inspireTaskReportParams);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TreasureBoxReportFinishedRequest.class, "2");
        if (result != PatchProxyResult.class) return (String) result;
        // The endpoint is the welfare report-task-finished URL from ApiHost, unless PatchProxy
        // supplies a different string first.
        return ApiHost.getWelfareReportTaskFinished();
    }
}
