/*
 * Requests danmaku for one episode: the episode id, the caller's pcursor and a fixed pcount go
 * into bulletParam, and getUrl returns the list polling endpoint.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class DanmakuListRequest extends BaseRequest {
    public DanmakuListRequest(final String episodeId, final int pcursor) {
        JSONObject bulletParam = new JSONObject();
        JsonUtils.putString(bulletParam, "episodeId", episodeId);
        JsonUtils.putInt(bulletParam, "pcursor", pcursor);
        // pcount is always 30000, so callers choose only the pcursor.
        JsonUtils.putLong(bulletParam, "pcount", 30000L);

        putBody("bulletParam", bulletParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.pollDanmakuList();
    }
}
