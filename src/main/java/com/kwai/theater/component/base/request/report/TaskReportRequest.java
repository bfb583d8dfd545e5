/*
 * Request whose body carries the given TaskReportParams under the key inspireTaskReportParam, sent
 * to the URL from ApiHost.getApiSchemeRequest.
 */
package com.kwai.theater.component.base.request.report;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.model.TaskReportParams;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class TaskReportRequest extends BaseRequest {
  public TaskReportRequest(@NonNull TaskReportParams param) {
    putBody("inspireTaskReportParam", param);
  }

  @Override
  public String getUrl() {
    return ApiHost.getApiSchemeRequest();
  }
}
