package com.kwai.theater.component.slide.detail.detail.photo.morefuc.dislike;

import com.kwai.theater.component.slide.detail.detail.photo.morefuc.report.ReportParams;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

/**
 * Sends the chosen reasons under the "reportParam" form key to the endpoint from ApiHost.getDislikeReport().
 */
public class DislikeReportRequest extends BaseRequest {
  public DislikeReportRequest(ReportParams reportParams) {
    putBody("reportParam", reportParams);
  }

  @Override
  public String getUrl() {
    return ApiHost.getDislikeReport();
  }
}
