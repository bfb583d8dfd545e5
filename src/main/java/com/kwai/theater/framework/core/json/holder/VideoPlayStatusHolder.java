/*
 * Converts a VideoPlayStatus (status text, error code, error reason and current time) to and from
 * JSON with camelCase keys. parseJson fills the object through opt getters. toJson writes only
 * non-default fields, so a parsed copy of its output matches the original. PatchProxy may handle
 * any of the three entry points first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class VideoPlayStatusHolder implements IJsonParseHolder<VideoPlayStatus> {
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(VideoPlayStatus videoPlayStatus, JSONObject jSONObject) {
        // A null JSON or a call handled by PatchProxy leaves the status unchanged; otherwise all
        // four fields are overwritten.
        if (PatchProxy.applyVoidTwoRefs(videoPlayStatus, jSONObject, this, VideoPlayStatusHolder.class, "1") || jSONObject == null) {
            return;
        }
        videoPlayStatus.status = jSONObject.optString("status");
        // A JSON null comes back from optString as "null"; mapping it to "" makes {"status": null}
        // read the same as no status.
        if (JSONObject.NULL.toString().equals(videoPlayStatus.status)) {
            videoPlayStatus.status = "";
        }
        // optInt cuts fractional numbers, so {"currentTime": 12.7} gives 12.
        videoPlayStatus.errorCode = jSONObject.optInt("errorCode");
        videoPlayStatus.errorReason = jSONObject.optString("errorReason");
        if (JSONObject.NULL.toString().equals(videoPlayStatus.errorReason)) {
            videoPlayStatus.errorReason = "";
        }
        videoPlayStatus.currentTime = jSONObject.optInt("currentTime");
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(VideoPlayStatus videoPlayStatus, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(videoPlayStatus, jSONObject, this, VideoPlayStatusHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A null target makes a new object, while a supplied one keeps its other keys.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String status = videoPlayStatus.status;
        if (status != null && !status.equals("")) {
            JsonHelper.putValue(jSONObject, "status", videoPlayStatus.status);
        }
        int errorCode = videoPlayStatus.errorCode;
        // An errorCode of 0 is left out, so after serializing it cannot be told apart from an
        // absent code.
        if (errorCode != 0) {
            JsonHelper.putValue(jSONObject, "errorCode", errorCode);
        }
        String errorReason = videoPlayStatus.errorReason;
        if (errorReason != null && !errorReason.equals("")) {
            JsonHelper.putValue(jSONObject, "errorReason", videoPlayStatus.errorReason);
        }
        int currentTime = videoPlayStatus.currentTime;
        if (currentTime != 0) {
            JsonHelper.putValue(jSONObject, "currentTime", currentTime);
        }
        return jSONObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(VideoPlayStatus videoPlayStatus) {
        Object result = PatchProxy.applyOneRefs(videoPlayStatus, this, VideoPlayStatusHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(videoPlayStatus, null);
    }
}
