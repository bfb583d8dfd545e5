/*
 * Network request for tube preload data. The constructor puts the given TubeParam into the body
 * under "tubeParam". getUrl returns the preload endpoint from ApiHost unless the patch proxy
 * supplies a URL.
 */
package com.kwai.theater.component.base.preload;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class TubePreloadRequest extends CommonBaseRequest {
    public TubePreloadRequest(TubeParam tubeParam) {
        if (PatchProxy.applyVoidOneRefs(tubeParam, this, TubePreloadRequest.class, "1")) {
            return;
        }
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, TubePreloadRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getTubePreload();
    }
}
