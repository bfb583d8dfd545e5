package com.kwai.theater.component.adLive.comment.history;

import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

/**
 * Asks for a live room's recent comments; the LiveParam goes under the body key "liveParam".
 */
public class HistoryCommentsRequest extends CommonBaseRequest {
    public HistoryCommentsRequest(LiveParam param) {
        putBody("liveParam", param);
    }

    @Override
    public String getUrl() {
        return ApiHost.getHistoryComments();
    }
}
