/*
 * Sends a request whose body holds the given LiveParam under the key "liveParam", addressed to the
 * endpoint returned by ApiHost.getNewNativeWebSocket.
 */
package com.kwai.theater.component.adLive.reconnect;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

public class LiveGetNewNativeWebSocketRequest extends CommonBaseRequest {
    public LiveGetNewNativeWebSocketRequest(LiveParam liveParam) {
        // When the PatchProxy call reports that it handled the constructor, the body is left
        // without "liveParam".
        if (PatchProxy.applyVoidOneRefs(liveParam, this, LiveGetNewNativeWebSocketRequest.class, "1")) {
            return;
        }
        putBody("liveParam", liveParam);
    }

    @Override
    public String getUrl() {
        // PatchProxyResult.class is the marker for "no replacement"; any other object from
        // PatchProxy is returned as the URL in place of the ApiHost value.
        Object result = PatchProxy.apply(this, LiveGetNewNativeWebSocketRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getNewNativeWebSocket();
    }
}
