/*
 * Requests daily sign-in info from ApiHost.getWelfareDailySignInInfo(), sending the locally cached
 * template version of "CommercialXifanWelfarePage" as templateVersionCode.
 */
package com.kwai.theater.component.base.request.sign;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLocalCacheManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class DailySignInInfoRequest extends CommonBaseRequest {
    public DailySignInInfoRequest() {
        if (PatchProxy.applyVoid(this, DailySignInInfoRequest.class, "1")) {
            return;
        }
        // A failure while reading the cached version is only logged, so the request is still
        // built, just without templateVersionCode in its body.
        try {
            putBody("templateVersionCode", TKLocalCacheManager.getCurrentTemplateVersion("CommercialXifanWelfarePage"));
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, DailySignInInfoRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getWelfareDailySignInInfo();
    }
}
