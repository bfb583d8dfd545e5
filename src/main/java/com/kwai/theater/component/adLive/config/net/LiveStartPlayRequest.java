/*
 * Builds the network request for live start-play data. The constructor places the given LiveParam
 * in the body under the key liveParam, and getUrl targets the live start-play address supplied by
 * ApiHost.
 */
package com.kwai.theater.component.adLive.config.net;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class LiveStartPlayRequest extends CommonBaseRequest {

    public LiveStartPlayRequest(LiveParam liveParam) {
        if (PatchProxy.applyVoidOneRefs(liveParam, this, LiveStartPlayRequest.class, "1")) {
            return;
        }
        putBody("liveParam", liveParam);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, LiveStartPlayRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getLiveStartPlay();
    }
}
