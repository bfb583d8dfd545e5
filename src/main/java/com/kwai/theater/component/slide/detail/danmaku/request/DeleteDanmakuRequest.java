/*
 * Builds the request that deletes one danmaku: the bullet id and episode id go into a bulletParam
 * object in the body, and the address comes from ApiHost.deleteDanmaku.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class DeleteDanmakuRequest extends CommonBaseRequest {

    /**
     * If PatchProxy handles construction, the body stays empty; otherwise bulletId is written as a
     * JSON number and episodeId is written as given.
     */
    public DeleteDanmakuRequest(final long bulletId, final String episodeId) {
        if (PatchProxy.applyVoidLongObject(DeleteDanmakuRequest.class, "1", this, bulletId, episodeId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "bulletId", bulletId);
        JsonHelper.putValue(jsonObject, "episodeId", episodeId);
        putBody("bulletParam", jsonObject);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, DeleteDanmakuRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.deleteDanmaku();
    }
}
