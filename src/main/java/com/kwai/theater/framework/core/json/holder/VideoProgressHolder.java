/*
 * Converts a VideoProgress (two int times plus four boolean flags) to and from JSON. parseJson
 * reads each key with opt getters, so absent keys give 0 or false. toJson writes only non-zero
 * times and true flags, so its output parses back to the same values. PatchProxy gets the first
 * say on each entry point.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.tachikoma.data.VideoProgress;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class VideoProgressHolder implements IJsonParseHolder<VideoProgress> {
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(VideoProgress videoProgress, JSONObject jSONObject) {
        // A null JSON or a call handled by PatchProxy leaves the progress as it was; otherwise all
        // six fields are reassigned.
        if (PatchProxy.applyVoidTwoRefs(videoProgress, jSONObject, this, VideoProgressHolder.class, "1") || jSONObject == null) {
            return;
        }
        videoProgress.currentTime = jSONObject.optInt("currentTime");
        videoProgress.totalTime = jSONObject.optInt("totalTime");
        // optBoolean also accepts the strings "true" and "false" in any case; other values, such
        // as the number 1, read as false.
        videoProgress.failed = jSONObject.optBoolean("failed");
        videoProgress.finished = jSONObject.optBoolean("finished");
        videoProgress.pause = jSONObject.optBoolean("pause");
        videoProgress.resume = jSONObject.optBoolean("resume");
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(VideoProgress videoProgress, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(videoProgress, jSONObject, this, VideoProgressHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A supplied object keeps any keys for flags that are false here, because only true flags
        // are written.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int currentTime = videoProgress.currentTime;
        if (currentTime != 0) {
            JsonHelper.putValue(jSONObject, "currentTime", currentTime);
        }
        int totalTime = videoProgress.totalTime;
        if (totalTime != 0) {
            JsonHelper.putValue(jSONObject, "totalTime", totalTime);
        }
        boolean failed = videoProgress.failed;
        // A false flag writes nothing, e.g. failed=false and finished=true give {"finished":true},
        // and the missing "failed" reads back as false.
        if (failed) {
            JsonHelper.putValue(jSONObject, "failed", failed);
        }
        boolean finished = videoProgress.finished;
        if (finished) {
            JsonHelper.putValue(jSONObject, "finished", finished);
        }
        boolean pause = videoProgress.pause;
        if (pause) {
            JsonHelper.putValue(jSONObject, "pause", pause);
        }
        boolean resume = videoProgress.resume;
        if (resume) {
            JsonHelper.putValue(jSONObject, "resume", resume);
        }
        return jSONObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(VideoProgress videoProgress) {
        Object result = PatchProxy.applyOneRefs(videoProgress, this, VideoProgressHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(videoProgress, null);
    }
}
