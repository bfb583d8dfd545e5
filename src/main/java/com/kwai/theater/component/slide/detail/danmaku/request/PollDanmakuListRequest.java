/*
 * Builds the poll request for an episode's danmaku list, sending the episode id, the caller's
 * pcursor and a fixed pcount under bulletParam to ApiHost.pollDanmakuList.
 */
package com.kwai.theater.component.slide.detail.danmaku.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import org.json.JSONObject;

public class PollDanmakuListRequest extends CommonBaseRequest {

    public PollDanmakuListRequest(final String episodeId, final int pcursor) {
        if (PatchProxy.applyVoidObjectInt(PollDanmakuListRequest.class, "1", this, episodeId, pcursor)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "episodeId", episodeId);
        JsonHelper.putValue(jsonObject, "pcursor", pcursor);
        // pcount is not a parameter: every poll sends 30000, written as a long, whatever pcursor
        // is.
        JsonHelper.putValue(jsonObject, "pcount", 30000L);
        putBody("bulletParam", jsonObject);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, PollDanmakuListRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.pollDanmakuList();
    }
}
