/*
 * Builds the body of one novel ad request, asking for a single ad of the given novel ad type, and
 * points it at the novel ad endpoint supplied by ApiHost.
 */
package com.kwai.theater.component.novel.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class KwaiAdRequest extends CommonBaseRequest {
    public KwaiAdRequest(int adType) {
        if (PatchProxy.applyVoidInt(KwaiAdRequest.class, "1", this, adType)) {
            return;
        }
        try {
            // adNum is fixed at 1, and KwaiAdResultData exposes only the first adViews entry in
            // any case. If building the first object throws, the catch skips the novelParam field
            // as well.
            putBody("adParam", new JSONObject().put("adNum", 1));
            putBody("novelParam", new JSONObject().put("novelAdType", adType));
        } catch (Throwable unused) {
        }
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, KwaiAdRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The URL comes from ApiHost on each call rather than being stored in the request.
        return ApiHost.getKwaiNovelAdRequest();
    }
}
