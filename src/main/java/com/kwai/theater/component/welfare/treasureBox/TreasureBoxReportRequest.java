/*
 * Wraps a TaskReportParams object as the inspireTaskReportParam body and sends it to the same
 * task-finished address that InspireTaskReportRequest uses.
 */
package com.kwai.theater.component.welfare.treasureBox;

import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class TreasureBoxReportRequest extends BaseRequest {

    public TreasureBoxReportRequest(TaskReportParams params) {
        putBody("inspireTaskReportParam", params);
    }

    @Override
    public String getUrl() {
        return ApiHost.getWelfareReportTaskFinished();
    }
}
