/*
 * Builds a request that posts a TubeParam carrying the given tube id as its recommend tube id
 * under "tubeParam", and sends it to ApiHost's recommend-by-played address.
 */
package com.kwai.theater.component.slide.detail.home.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class NextTubeIdsRequest extends CommonBaseRequest {
    public NextTubeIdsRequest(String tubeId) {
        if (PatchProxy.applyVoidOneRefs(tubeId, this, NextTubeIdsRequest.class, "1")) {
            return;
        }
        // The value returned by the obtain and setter chain is what goes into the body.
        putBody("tubeParam", TubeParam.obtain().setRecommendTubeId(tubeId));
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, NextTubeIdsRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getRecommendByPlayed();
    }
}
