/*
 * Requests the list of templates to preload from the host given by ApiHost.getPreload.
 */
package com.kwai.theater.component.base.request.preload;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class PreloadRequest extends CommonBaseRequest {

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, PreloadRequest.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return ApiHost.getPreload();
    }
}
