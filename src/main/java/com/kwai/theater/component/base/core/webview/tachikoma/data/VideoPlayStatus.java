package com.kwai.theater.component.base.core.webview.tachikoma.data;

import org.json.JSONObject;

/**
 * What a TK card tells its page about the video it plays ({@code VideoPlayStatusListenerHandler}):
 * the play state, the position in milliseconds, and on an error its code and the player's words.
 */
public class VideoPlayStatus {
    public static final int STATUS_START = 1;
    public static final int STATUS_PROGRESS = 2;
    public static final int STATUS_END = 3;
    public static final int STATUS_ERROR = 4;

    public int status;
    public long progress;
    public int errorCode;
    public String extra = "";

    public static VideoPlayStatus parse(JSONObject json) {
        VideoPlayStatus videoPlayStatus = new VideoPlayStatus();
        if (json != null) {
            videoPlayStatus.status = json.optInt("status");
            videoPlayStatus.progress = json.optLong("progress");
            videoPlayStatus.errorCode = json.optInt("errorCode");
            videoPlayStatus.extra = json.optString("extra");
        }
        return videoPlayStatus;
    }

    public String getExtra() {
        return extra;
    }
}
