package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.core.webview.tachikoma.data.VideoPlayStatus;
import com.kwai.theater.core.log.Logger;

import org.json.JSONObject;

/**
 * Bridge handler "videoPlayStatus": a TK card that plays an ad's video tells its page when the
 * video starts, moves on, ends or fails. The page overrides the states it reports.
 */
public abstract class VideoPlayStatusListenerHandler implements JsHandler {

    @NonNull
    @Override
    public String getKey() {
        return "videoPlayStatus";
    }

    @Override
    public void handleJsCall(String params, @NonNull JsCallback callback) {
        VideoPlayStatus videoPlayStatus;
        try {
            videoPlayStatus = VideoPlayStatus.parse(new JSONObject(params));
        } catch (Throwable throwable) {
            Logger.printStackTrace(throwable);
            return;
        }
        switch (videoPlayStatus.status) {
            case VideoPlayStatus.STATUS_START:
                onVideoPlayStart(videoPlayStatus);
                break;
            case VideoPlayStatus.STATUS_PROGRESS:
                onVideoPlayProgress(videoPlayStatus);
                break;
            case VideoPlayStatus.STATUS_END:
                onVideoPlayEnd(videoPlayStatus);
                break;
            case VideoPlayStatus.STATUS_ERROR:
                onVideoPlayError(videoPlayStatus);
                break;
            default:
                break;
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
