/*
 * Converts a VideoPlayerStatus to and from JSON, using its field names as keys. The two int fields
 * use different defaults. mVideoPlayerType falls back to 0 and is omitted at 0.
 * mVideoPlayerBehavior falls back to 1 and is always written, so every value, 0 included, survives
 * toJson followed by parseJson.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.VideoPlayerStatus;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class VideoPlayerStatusHolder implements IJsonParseHolder<VideoPlayerStatus> {
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(VideoPlayerStatus videoPlayerStatus, JSONObject jSONObject) {
        if (PatchProxy.applyVoidTwoRefs(videoPlayerStatus, jSONObject, this, VideoPlayerStatusHolder.class, "1") || jSONObject == null) {
            return;
        }
        videoPlayerStatus.mVideoPlayerType = jSONObject.optInt("mVideoPlayerType");
        // A missing or unconvertible mVideoPlayerBehavior reads as 1; the Integer parsed from "1"
        // is only that constant.
        videoPlayerStatus.mVideoPlayerBehavior = jSONObject.optInt("mVideoPlayerBehavior", new Integer("1").intValue());
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(VideoPlayerStatus videoPlayerStatus, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(videoPlayerStatus, jSONObject, this, VideoPlayerStatusHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A supplied target keeps its own keys; a null one is replaced by a new object.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int videoPlayerType = videoPlayerStatus.mVideoPlayerType;
        if (videoPlayerType != 0) {
            JsonHelper.putValue(jSONObject, "mVideoPlayerType", videoPlayerType);
        }
        // Written with no zero check: if 0 were skipped, reparsing would yield the default 1
        // instead of 0.
        JsonHelper.putValue(jSONObject, "mVideoPlayerBehavior", videoPlayerStatus.mVideoPlayerBehavior);
        return jSONObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(VideoPlayerStatus videoPlayerStatus) {
        Object result = PatchProxy.applyOneRefs(videoPlayerStatus, this, VideoPlayerStatusHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(videoPlayerStatus, null);
    }
}
