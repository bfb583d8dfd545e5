/*
 * Builds a request whose body carries the given RetainParam under the key "retainParam" and whose
 * URL comes from ApiHost's episode retain strategy entry.
 */
package com.kwai.theater.component.slide.detail.home.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.RetainParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class EpisodeRetainStrategyRequest extends CommonBaseRequest {
    public EpisodeRetainStrategyRequest(RetainParam retainParam) {
        // When the patch proxy reports the call as handled, the constructor returns before the
        // body is filled.
        if (PatchProxy.applyVoidOneRefs(retainParam, this, EpisodeRetainStrategyRequest.class, "1")) {
            return;
        }
        putBody("retainParam", retainParam);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, EpisodeRetainStrategyRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getEpisodeRetainStrategy();
    }
}
