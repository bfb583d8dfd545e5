/*
 * Sends a danmaku delete: the constructor packs the bullet id and episode id into one JSON object,
 * and getUrl returns the delete endpoint from ApiHost.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class DanmakuDeleteRequest extends BaseRequest {
    public DanmakuDeleteRequest(final long bulletId, final String episodeId) {
        JSONObject bulletParam = new JSONObject();
        JsonUtils.putLong(bulletParam, "bulletId", bulletId);
        JsonUtils.putString(bulletParam, "episodeId", episodeId);

        // The ids are nested under the single body key bulletParam.
        putBody("bulletParam", bulletParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.deleteDanmaku();
    }
}
