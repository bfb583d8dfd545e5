/*
 * Network request that reports a finished treasure-box task. The constructor puts the report
 * params into the body under the key inspireTaskReportParam, and getUrl returns the welfare
 * finished-report endpoint from ApiHost.
 */
package com.kwai.theater.component.task.treasureBox;

import com.kwai.theater.framework.core.model.InspireTaskReportParams;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TreasureBoxReportFinishedRequest extends CommonBaseRequest {
  public TreasureBoxReportFinishedRequest(InspireTaskReportParams reportParams) {
    putBody(
      "inspireTaskReportParam",
      reportParams);
  }

  @Override
  public String getUrl() {
    return ApiHost.getWelfareReportTaskFinished();
  }
}
