/*
 * Sends a ReportParam as the request body under "reportParam" to the address from
 * ApiHost.getTubeReport().
 */
package com.kwai.theater.component.slide.detail.detail.photo.morefuc.report;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class ReportRequest extends CommonBaseRequest {
  public ReportRequest(ReportParam param) {
    if (PatchProxy.applyVoidOneRefs(param, this, ReportRequest.class, "1")) {
      return;
    }
    // When the patch hook handles the constructor, this line is skipped and no body is set.
    putBody("reportParam", param);
  }

  @Override 
  public String getUrl() {
    Object result = PatchProxy.apply(this, ReportRequest.class, "2");
    return result != PatchProxyResult.class ? (String) result : ApiHost.getTubeReport();
  }
}
