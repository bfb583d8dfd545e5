/*
 * Request whose body carries a TubeAdParam under the key adParam and whose URL comes from
 * ApiHost.getIaaAdCallBackActivate().
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeAdParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class IAAAdCallBackRequest extends CommonBaseRequest {
    public IAAAdCallBackRequest(final TubeAdParam tubeAdParam) {
        // When the PatchProxy hook handles the constructor, the body is left without adParam.
        if (PatchProxy.applyVoidOneRefs(tubeAdParam, this, IAAAdCallBackRequest.class, "1")) {
            return;
        }
        putBody("adParam", tubeAdParam);
    }

    @Override
    public String getUrl() {
        // A non-sentinel hook result replaces the ApiHost URL.
        Object result = PatchProxy.apply(this, IAAAdCallBackRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return ApiHost.getIaaAdCallBackActivate();
    }
}
