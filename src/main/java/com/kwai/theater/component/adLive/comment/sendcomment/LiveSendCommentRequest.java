package com.kwai.theater.component.adLive.comment.sendcomment;

import com.kwai.theater.component.adLive.base.LiveParam;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

/**
 * Sends a comment to a live room; the LiveParam, its content the comment, goes under the body key
 * "liveParam".
 */
public class LiveSendCommentRequest extends CommonBaseRequest {
    public LiveSendCommentRequest(LiveParam param) {
        putBody("liveParam", param);
    }

    @Override
    public String getUrl() {
        return ApiHost.sendComment();
    }
}
