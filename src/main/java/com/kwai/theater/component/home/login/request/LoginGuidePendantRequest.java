package com.kwai.theater.component.home.login.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

/**
 * Request for the login guide pendant info; only the URL is set here.
 */
public class LoginGuidePendantRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        Object apply = PatchProxy.apply(this, LoginGuidePendantRequest.class, "1");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        return ApiHost.getApiNewUserPendantInfo();
    }
}
