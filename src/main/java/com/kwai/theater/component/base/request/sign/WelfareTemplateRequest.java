/*
 * Request to ApiHost.getWelfareDailySignInInfo whose body carries the locally cached version of
 * the CommercialXifanWelfarePage template.
 */
package com.kwai.theater.component.base.request.sign;

import com.kwai.theater.component.base.core.webview.tachikoma.TKLocalCacheManager;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class WelfareTemplateRequest extends BaseRequest {

  public WelfareTemplateRequest() {
    // If reading the version throws, the error is only logged, and the request is built without
    // templateVersionCode in its body.
    try {
      putBody(
          "templateVersionCode",
          TKLocalCacheManager.getCurrentTemplateVersion("CommercialXifanWelfarePage"));
    } catch (Exception e) {
      Logger2.printStackTrace(e);
    }
  }

  @Override
  public String getUrl() {
    return ApiHost.getWelfareDailySignInInfo();
  }
}
