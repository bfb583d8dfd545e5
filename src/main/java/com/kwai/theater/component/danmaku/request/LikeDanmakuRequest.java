/*
 * Builds the like call for one danmaku: bulletId and episodeId are nested in a single JSON object
 * under the body key bulletParam, and the URL comes from ApiHost.likeDanmaku.
 */
package com.kwai.theater.component.danmaku.request;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class LikeDanmakuRequest extends CommonBaseRequest {
    public LikeDanmakuRequest(long bulletId, String episodeId) {
        JSONObject params = new JSONObject();
        JsonHelper.putValue(params, "bulletId", bulletId);
        JsonHelper.putValue(params, "episodeId", episodeId);
        putBody("bulletParam", params);
    }

    @Override
    public String getUrl() {
        return ApiHost.likeDanmaku();
    }
}
