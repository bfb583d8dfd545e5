/*
 * Builds the report call for one danmaku. It nests bulletId, the free-text reason and episodeId in
 * one JSON object under the body key bulletParam, and the URL comes from ApiHost.reportDanmaku.
 */
package com.kwai.theater.component.danmaku.request;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class ReportDanmakuRequest extends CommonBaseRequest {
    public ReportDanmakuRequest(long bulletId, String reason, String episodeId) {
        JSONObject params = new JSONObject();
        JsonHelper.putValue(params, "bulletId", bulletId);
        JsonHelper.putValue(params, "reason", reason);
        JsonHelper.putValue(params, "episodeId", episodeId);
        putBody("bulletParam", params);
    }

    @Override
    public String getUrl() {
        return ApiHost.reportDanmaku();
    }
}
