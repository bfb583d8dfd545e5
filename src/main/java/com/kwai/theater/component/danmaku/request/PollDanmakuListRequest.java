/*
 * Builds the danmaku list poll: episodeId, the caller's pcursor and a fixed pcount go into one
 * JSON object under the body key bulletParam, which is posted to ApiHost.pollDanmakuList.
 */
package com.kwai.theater.component.danmaku.request;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class PollDanmakuListRequest extends CommonBaseRequest {
    public PollDanmakuListRequest(String episodeId, int pcursor) {
        JSONObject params = new JSONObject();
        JsonHelper.putValue(params, "episodeId", episodeId);
        JsonHelper.putValue(params, "pcursor", pcursor);
        // pcount is always 30000, sent as a long, whatever the cursor is.
        JsonHelper.putValue(params, "pcount", 30000L);
        putBody("bulletParam", params);
    }

    @Override
    public String getUrl() {
        return ApiHost.pollDanmakuList();
    }
}
