/*
 * Builds the call that posts a new danmaku. It packs content, position, tubeId and episodeId into
 * one JSON object under the body key bulletParam and sends it to ApiHost.postDanmaku.
 */
package com.kwai.theater.component.danmaku.request;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class PostDanmakuRequest extends CommonBaseRequest {
    public PostDanmakuRequest(String content, long position, String tubeId, String episodeId) {
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "content", content);
        // position is the long that DanmakuApiService passes in as playTimePosition.
        JsonHelper.putValue(jsonObject, "position", position);
        JsonHelper.putValue(jsonObject, "tubeId", tubeId);
        JsonHelper.putValue(jsonObject, "episodeId", episodeId);
        putBody("bulletParam", jsonObject);
    }

    @Override
    public String getUrl() {
        return ApiHost.postDanmaku();
    }
}
