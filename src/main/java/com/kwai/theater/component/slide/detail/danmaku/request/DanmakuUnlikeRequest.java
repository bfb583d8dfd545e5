/*
 * Withdraws a like on one danmaku, using the same bulletParam body as the like request and the
 * unlike endpoint from ApiHost.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class DanmakuUnlikeRequest extends BaseRequest {
    public DanmakuUnlikeRequest(final long bulletId, final String episodeId) {
        JSONObject bulletParam = new JSONObject();
        JsonUtils.putLong(bulletParam, "bulletId", bulletId);
        JsonUtils.putString(bulletParam, "episodeId", episodeId);

        // The body shape matches the like request; only the URL from getUrl differs.
        putBody("bulletParam", bulletParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.unlikeDanmaku();
    }
}
