package com.kwai.theater.component.base.core.webview.jshandler;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.VideoPlayStatus;
import com.kwai.theater.core.log.Logger;

import org.json.JSONObject;

/**
 * Bridge handler "videoPlayStatus": a TK card that plays an ad's video tells its page when the
 * video starts, moves on, ends or fails. The page overrides the states it reports. The status
 * strings the card sends are not known from the code: these three are named after the callbacks,
 * and any other non-empty status is a progress update (its currentTime); a call without one is left.
 */
public abstract class VideoPlayStatusListenerHandler implements JsHandler {
    static final String STATUS_START = "start";
    static final String STATUS_END = "end";
    static final String STATUS_ERROR = "error";

    @NonNull
    @Override
    public String getKey() {
        return "videoPlayStatus";
    }

    @Override
    public void handleJsCall(String params, @NonNull JsCallback callback) {
        VideoPlayStatus videoPlayStatus = new VideoPlayStatus();
        try {
            videoPlayStatus.parseJson(new JSONObject(params));
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            return;
        }
        if (STATUS_START.equals(videoPlayStatus.status)) {
            onVideoPlayStart(videoPlayStatus);
        } else if (STATUS_END.equals(videoPlayStatus.status)) {
            onVideoPlayEnd(videoPlayStatus);
        } else if (STATUS_ERROR.equals(videoPlayStatus.status)) {
            onVideoPlayError(videoPlayStatus);
        } else if (!TextUtils.isEmpty(videoPlayStatus.status)) {
            onVideoPlayProgress(videoPlayStatus);
        }
    }

    public void onVideoPlayStart(VideoPlayStatus videoPlayStatus) {
    }

    public void onVideoPlayProgress(VideoPlayStatus videoPlayStatus) {
    }

    public void onVideoPlayEnd(VideoPlayStatus videoPlayStatus) {
    }

    public void onVideoPlayError(@NonNull VideoPlayStatus videoPlayStatus) {
    }

    @Override
    public void onDestroy() {
    }
}
