/*
 * Builds the request that likes one danmaku, sending the bullet id and episode id under
 * bulletParam to the address from ApiHost.likeDanmaku.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class LikeDanmakuRequest extends CommonBaseRequest {

    /**
     * The body has the same shape as the unlike and delete requests; only getUrl tells them apart.
     * If PatchProxy handles construction, no body is set.
     */
    public LikeDanmakuRequest(final long bulletId, final String episodeId) {
        if (PatchProxy.applyVoidLongObject(LikeDanmakuRequest.class, "1", this, bulletId, episodeId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "bulletId", bulletId);
        JsonHelper.putValue(jsonObject, "episodeId", episodeId);
        putBody("bulletParam", jsonObject);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, LikeDanmakuRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.likeDanmaku();
    }
}
