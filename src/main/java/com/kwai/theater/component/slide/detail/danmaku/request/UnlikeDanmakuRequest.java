/*
 * Builds the unlike request for one danmaku, sending the bullet id and episode id under
 * bulletParam to ApiHost.unlikeDanmaku.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class UnlikeDanmakuRequest extends CommonBaseRequest {

    /**
     * Same body as LikeDanmakuRequest; if PatchProxy handles construction, no body is set.
     */
    public UnlikeDanmakuRequest(final long bulletId, final String episodeId) {
        if (PatchProxy.applyVoidLongObject(UnlikeDanmakuRequest.class, "1", this, bulletId, episodeId)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "bulletId", bulletId);
        JsonHelper.putValue(jsonObject, "episodeId", episodeId);
        putBody("bulletParam", jsonObject);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, UnlikeDanmakuRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The address is the only thing that separates this request from the like and delete
        // requests.
        return ApiHost.unlikeDanmaku();
    }
}
