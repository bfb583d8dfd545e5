/*
 * Builds the request that posts a new danmaku, with content, position, tube id and episode id
 * under bulletParam, addressed by ApiHost.postDanmaku.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class PostDanmakuRequest extends CommonBaseRequest {

    /**
     * The patch dispatch runs only when PatchProxy.isSupport is true. tubeId and episodeId arrive
     * already resolved from DetailInfo by DanmakuApiService, and position is written as a JSON
     * number.
     */
    public PostDanmakuRequest(final String content, final long position, final String tubeId, String episodeId) {
        if (PatchProxy.isSupport(PostDanmakuRequest.class)
                && PatchProxy.applyVoidFourRefs(content, position, tubeId, episodeId, this, PostDanmakuRequest.class, "1")) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "content", content);
        JsonHelper.putValue(jsonObject, "position", position);
        JsonHelper.putValue(jsonObject, "tubeId", tubeId);
        JsonHelper.putValue(jsonObject, "episodeId", episodeId);
        putBody("bulletParam", jsonObject);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, PostDanmakuRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.postDanmaku();
    }
}
