/*
 * Sends a like for one danmaku, built the same way as the delete request but aimed at the like
 * endpoint from ApiHost.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class DanmakuLikeRequest extends BaseRequest {
    public DanmakuLikeRequest(final long bulletId, final String episodeId) {
        JSONObject bulletParam = new JSONObject();
        JsonUtils.putLong(bulletParam, "bulletId", bulletId);
        JsonUtils.putString(bulletParam, "episodeId", episodeId);

        // bulletId and episodeId travel only inside bulletParam, not as top-level body fields.
        putBody("bulletParam", bulletParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.likeDanmaku();
    }
}
