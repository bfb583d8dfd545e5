/*
 * Request for hot board data. The constructor builds a hotBoardParam body from a board id and an
 * origin, and getUrl returns the hot board endpoint from ApiHost.
 */
package com.kwai.theater.component.model.request.hotboard;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class HotBoardRequest extends CommonBaseRequest {

    public HotBoardRequest(@Nullable Integer id, @Nullable String origin) {
        if (PatchProxy.applyVoidTwoRefs(id, origin, this, HotBoardRequest.class, "1")) {
            return;
        }
        // With a null id no body is added at all, so origin is ignored too.
        if (id == null) {
            return;
        }

        JSONObject paramsJsonObj = new JSONObject();
        // Example: id 7 with origin "home" gives hotBoardParam {"boardId":7,"origin":"home"}.
        JsonHelper.putValue(paramsJsonObj, "boardId", id.intValue());
        JsonHelper.putValue(paramsJsonObj, "origin", origin);
        putBody("hotBoardParam", paramsJsonObj);
    }

    @Override
    public String getUrl() {
        Object patchResult = PatchProxy.apply(this, HotBoardRequest.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        return ApiHost.getHotBoard();
    }
}
