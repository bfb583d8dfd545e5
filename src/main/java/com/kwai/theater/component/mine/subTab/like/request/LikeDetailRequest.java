/*
 * Request for the liked list: it puts the given TubeParam into the body under "tubeParam" and
 * sends it to the address from ApiHost.getLikeListUrl().
 */
package com.kwai.theater.component.mine.subTab.like.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.model.TubeParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class LikeDetailRequest extends CommonBaseRequest {
    public LikeDetailRequest(TubeParam tubeParam) {
        if (PatchProxy.applyVoidOneRefs(tubeParam, this, LikeDetailRequest.class, "1")) {
            return;
        }
        // Paging fields such as pcount, pcursor and lastWatchTime reach the server only through
        // this single body entry.
        putBody("tubeParam", tubeParam);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, LikeDetailRequest.class, "2");
        return result != PatchProxyResult.class ? (String) result : ApiHost.getLikeListUrl();
    }
}
