/*
 * Builds the request for one drama list: the body carries the list id in a nested object, and the
 * URL comes from ApiHost.
 */
package com.kwai.theater.component.recslide.dramalist.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class DramaListRequest extends CommonBaseRequest {

    public DramaListRequest(long param) {
        if (PatchProxy.applyVoidLong(DramaListRequest.class, "1", this, param)) {
            return;
        }

        // Example: id 42 gives the body field dramaListParam = {"dramaListId":42}.
        JSONObject obj = new JSONObject();
        JsonHelper.putValue(obj, "dramaListId", param);
        putBody("dramaListParam", obj);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, DramaListRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getDramaListById();
    }
}
