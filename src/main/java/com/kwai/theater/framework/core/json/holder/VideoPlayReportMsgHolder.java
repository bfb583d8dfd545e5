/*
 * Copies a video playback report between a VideoPlayReportMsg and a flat JSON object with
 * snake_case keys. parseJson reads every key with opt getters, so a missing key becomes 0 or "".
 * toJson writes only fields that differ from those defaults, so parsing its output restores the
 * same values. The one-argument toJson goes through the two-argument form with a fresh object.
 * PatchProxy gets the first chance to handle each entry point, and its result is returned when it
 * does.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.base.player.VideoPlayReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class VideoPlayReportMsgHolder implements IJsonParseHolder<VideoPlayReportMsg> {
    /**
     * Fills the given message in place, and every field is assigned: a key that is absent
     * overwrites the old value with 0 or "" instead of leaving it alone.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(VideoPlayReportMsg videoPlayReportMsg, JSONObject jSONObject) {
        // The message must be non-null, because its fields are written directly once the JSON
        // check passes.
        if (PatchProxy.applyVoidTwoRefs(videoPlayReportMsg, jSONObject, this, VideoPlayReportMsgHolder.class, "1") || jSONObject == null) {
            return;
        }
        // optLong and optInt return 0 for a missing key or a value that cannot be converted, e.g.
        // {"photo_id":"abc"} leaves photoId at 0.
        videoPlayReportMsg.photoId = jSONObject.optLong("photo_id");
        videoPlayReportMsg.episodeNumber = jSONObject.optInt("episode_number");
        videoPlayReportMsg.duration = jSONObject.optLong("duration");
        videoPlayReportMsg.playState = jSONObject.optInt("play_state");
        videoPlayReportMsg.currentPosition = jSONObject.optLong("current_position");
        videoPlayReportMsg.firstFrameTime = jSONObject.optLong("first_frame_time");
        videoPlayReportMsg.playSource = jSONObject.optString("play_source");
        // optString turns a JSON null into the text "null", so {"play_source": null} would
        // otherwise store "null"; this makes it read like a missing key. A real string "null" is
        // cleared the same way.
        if (JSONObject.NULL.toString().equals(videoPlayReportMsg.playSource)) {
            videoPlayReportMsg.playSource = "";
        }
        videoPlayReportMsg.playerType = jSONObject.optString("player_type");
        if (JSONObject.NULL.toString().equals(videoPlayReportMsg.playerType)) {
            videoPlayReportMsg.playerType = "";
        }
        videoPlayReportMsg.playErrorCode = jSONObject.optInt("play_error_code");
        videoPlayReportMsg.playErrorExtra = jSONObject.optInt("play_error_extra");
        videoPlayReportMsg.bufferStartPosition = jSONObject.optLong("buffer_start_position");
        videoPlayReportMsg.bufferDuration = jSONObject.optLong("buffer_duration");
        videoPlayReportMsg.manifest = jSONObject.optString("manifest");
        if (JSONObject.NULL.toString().equals(videoPlayReportMsg.manifest)) {
            videoPlayReportMsg.manifest = "";
        }
        videoPlayReportMsg.videoUrl = jSONObject.optString("video_url");
        if (JSONObject.NULL.toString().equals(videoPlayReportMsg.videoUrl)) {
            videoPlayReportMsg.videoUrl = "";
        }
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(VideoPlayReportMsg videoPlayReportMsg, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(videoPlayReportMsg, jSONObject, this, VideoPlayReportMsgHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // With a caller-supplied object, fields are added beside its existing keys; fields that
        // are 0 or empty here write nothing, so any earlier value under those names stays.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        // Zero counts as unset and is skipped, e.g. photoId 0 with episodeNumber 3 writes only
        // {"episode_number":3}, and parsing that gives photoId 0 again. The same rule applies to
        // each numeric field below.
        long photoId = videoPlayReportMsg.photoId;
        if (photoId != 0) {
            JsonHelper.putValue(jSONObject, "photo_id", photoId);
        }
        int episodeNumber = videoPlayReportMsg.episodeNumber;
        if (episodeNumber != 0) {
            JsonHelper.putValue(jSONObject, "episode_number", episodeNumber);
        }
        long duration = videoPlayReportMsg.duration;
        if (duration != 0) {
            JsonHelper.putValue(jSONObject, "duration", duration);
        }
        int playState = videoPlayReportMsg.playState;
        if (playState != 0) {
            JsonHelper.putValue(jSONObject, "play_state", playState);
        }
        long currentPosition = videoPlayReportMsg.currentPosition;
        if (currentPosition != 0) {
            JsonHelper.putValue(jSONObject, "current_position", currentPosition);
        }
        long firstFrameTime = videoPlayReportMsg.firstFrameTime;
        if (firstFrameTime != 0) {
            JsonHelper.putValue(jSONObject, "first_frame_time", firstFrameTime);
        }
        // Null and "" both write no key, and parseJson turns the missing key into "", so a null
        // field comes back as "".
        String playSource = videoPlayReportMsg.playSource;
        if (playSource != null && !playSource.equals("")) {
            JsonHelper.putValue(jSONObject, "play_source", videoPlayReportMsg.playSource);
        }
        String playerType = videoPlayReportMsg.playerType;
        if (playerType != null && !playerType.equals("")) {
            JsonHelper.putValue(jSONObject, "player_type", videoPlayReportMsg.playerType);
        }
        int playErrorCode = videoPlayReportMsg.playErrorCode;
        if (playErrorCode != 0) {
            JsonHelper.putValue(jSONObject, "play_error_code", playErrorCode);
        }
        int playErrorExtra = videoPlayReportMsg.playErrorExtra;
        if (playErrorExtra != 0) {
            JsonHelper.putValue(jSONObject, "play_error_extra", playErrorExtra);
        }
        long bufferStartPosition = videoPlayReportMsg.bufferStartPosition;
        if (bufferStartPosition != 0) {
            JsonHelper.putValue(jSONObject, "buffer_start_position", bufferStartPosition);
        }
        long bufferDuration = videoPlayReportMsg.bufferDuration;
        if (bufferDuration != 0) {
            JsonHelper.putValue(jSONObject, "buffer_duration", bufferDuration);
        }
        String manifest = videoPlayReportMsg.manifest;
        if (manifest != null && !manifest.equals("")) {
            JsonHelper.putValue(jSONObject, "manifest", videoPlayReportMsg.manifest);
        }
        String videoUrl = videoPlayReportMsg.videoUrl;
        if (videoUrl != null && !videoUrl.equals("")) {
            JsonHelper.putValue(jSONObject, "video_url", videoPlayReportMsg.videoUrl);
        }
        return jSONObject;
    }

    /**
     * Unless PatchProxy takes the call, this passes a null target, so a new JSONObject is built
     * and returned.
     */
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(VideoPlayReportMsg videoPlayReportMsg) {
        Object result = PatchProxy.applyOneRefs(videoPlayReportMsg, this, VideoPlayReportMsgHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(videoPlayReportMsg, null);
    }
}
