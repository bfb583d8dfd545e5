/*
 * Request whose URL is ApiHost.getOAIDPem(); OAIDHelper.requestNetPem sends it to fetch a fresh
 * pem after the OAID service asks for one.
 */
package com.kwai.theater.component.base.oaid;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class OAIDConfigRequest extends CommonBaseRequest {
    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, OAIDConfigRequest.class, "1");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getOAIDPem();
    }
}
