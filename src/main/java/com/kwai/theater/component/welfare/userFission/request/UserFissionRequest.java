/*
 * Builds a network request that sends the given share type to the URL from
 * ApiHost.getUserFissionInfo. The share type goes into the body as an InspireHomeParam under the
 * key inspireHomeParam. Both the constructor and getUrl first give PatchProxy a chance to take
 * over.
 */
package com.kwai.theater.component.welfare.userFission.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerGetInspireHomeRequestParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class UserFissionRequest extends CommonBaseRequest {
    public UserFissionRequest(int shareType) {
        super();

        // If PatchProxy handles construction, no inspireHomeParam is added to the body.
        if (PatchProxy.applyVoidInt(UserFissionRequest.class, "1", this, shareType)) {
            return;
        }

        JsHandlerGetInspireHomeRequestParam.InspireHomeParam param = new JsHandlerGetInspireHomeRequestParam.InspireHomeParam();
        param.shareType = shareType;
        putBody("inspireHomeParam", param);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, UserFissionRequest.class, "2");
        // PatchProxyResult.class means nothing took over, so the default host URL is used.
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getUserFissionInfo();
    }
}
