/*
 * Builds the request for the detail-page recommendation endpoint, sending the given TubeParam as
 * the "tubeParam" body field and taking its URL from ApiHost.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.rec;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class DetailPageRecRequest extends CommonBaseRequest {
    public DetailPageRecRequest(TubeParam tubeParam) {
        // When PatchProxy takes over the constructor it returns true, and the body field is then
        // left unset.
        if (PatchProxy.applyVoidOneRefs(tubeParam, this, DetailPageRecRequest.class, "1")) {
            return;
        }
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, DetailPageRecRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getDetailPageRec();
    }
}
