/*
 * A network request for the new-user pendant info, whose URL comes from ApiHost; all other request
 * behaviour is inherited from CommonBaseRequest.
 */
package com.kwai.theater.component.home.login.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class LoginGuidePendantRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, LoginGuidePendantRequest.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getApiNewUserPendantInfo();
    }
}
