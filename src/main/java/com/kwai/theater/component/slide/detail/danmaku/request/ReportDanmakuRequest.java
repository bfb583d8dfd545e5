/*
 * Builds the request that reports one danmaku, sending the bullet id, the reason text and the
 * episode id under bulletParam to ApiHost.reportDanmaku.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class ReportDanmakuRequest extends CommonBaseRequest {

    /**
     * The episode id comes straight from the caller rather than from a DetailInfo. The patch
     * dispatch runs only when PatchProxy.isSupport is true, and if it handles the call the body
     * stays empty.
     */
    public ReportDanmakuRequest(final long bulletId, final String reason, final String episodeId) {
        if (PatchProxy.isSupport(ReportDanmakuRequest.class)
                && PatchProxy.applyVoidThreeRefs(bulletId, reason, episodeId, this, ReportDanmakuRequest.class, "1")) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "bulletId", bulletId);
        JsonHelper.putValue(jsonObject, "reason", reason);
        JsonHelper.putValue(jsonObject, "episodeId", episodeId);
        putBody("bulletParam", jsonObject);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, ReportDanmakuRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.reportDanmaku();
    }
}
