/*
 * Requests the account bind status from the host given by ApiHost.getKsBindInfo, sending no extra
 * body fields.
 */
package com.kwai.theater.component.base.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class KsInfoQueryRequest extends CommonBaseRequest {

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, KsInfoQueryRequest.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getKsBindInfo();
    }
}
