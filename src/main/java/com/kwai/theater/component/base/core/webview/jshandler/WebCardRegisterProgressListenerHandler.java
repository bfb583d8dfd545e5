package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BaseListenerBridge;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

/**
 * The download progress listener that a web or TK card registers ("registerProgressListener"): its
 * page tells it the state of the ad's app download (the callers' status codes) and its progress,
 * 0 to 1.
 */
public class WebCardRegisterProgressListenerHandler extends BaseListenerBridge {

    @NonNull
    @Override
    public String getKey() {
        return "registerProgressListener";
    }

    public void notifyDownloadProgress(int status, float progress) {
        DownloadProgress downloadProgress = new DownloadProgress();
        downloadProgress.status = status;
        downloadProgress.progress = progress;
        dispatch(downloadProgress);
    }

    public static final class DownloadProgress implements JsonSerializable {
        public int status;
        public float progress;

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putInt(json, "status", status);
            JsonUtils.putDouble(json, "progress", progress);
            return json;
        }

        @Override
        public void parseJson(JSONObject json) {
        }
    }
}
