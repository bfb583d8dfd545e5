/*
 * Reports one danmaku with a reason: the bullet id, reason text and episode id are packed into
 * bulletParam, and getUrl returns the report endpoint from ApiHost.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.theater.framework.core.utils.JsonUtils;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.BaseRequest;

import org.json.JSONObject;

public class DanmakuReportRequest extends BaseRequest {
    public DanmakuReportRequest(final long bulletId, final String reason, final String episodeId) {
        JSONObject bulletParam = new JSONObject();
        JsonUtils.putLong(bulletParam, "bulletId", bulletId);
        // The reason is the only field this body adds beyond the delete and like bodies.
        JsonUtils.putString(bulletParam, "reason", reason);
        JsonUtils.putString(bulletParam, "episodeId", episodeId);

        putBody("bulletParam", bulletParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.reportDanmaku();
    }
}
