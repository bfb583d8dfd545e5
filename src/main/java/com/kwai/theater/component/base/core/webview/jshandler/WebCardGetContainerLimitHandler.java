package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

/**
 * A web or TK card asks how large it may be ("getContainerLimit"): its page fills in the limit, in
 * dp, and the card gets it as the answer.
 */
public class WebCardGetContainerLimitHandler implements JsBridgeHandler {

    public interface ContainerLimitListener {
        void onGetContainerLimited(ContainerLimit containerLimit);
    }

    private final ContainerLimitListener mListener;

    public WebCardGetContainerLimitHandler(ContainerLimitListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public String getKey() {
        return "getContainerLimit";
    }

    @Override
    public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
        ContainerLimit containerLimit = new ContainerLimit();
        if (mListener != null) {
            mListener.onGetContainerLimited(containerLimit);
        }
        callback.onSuccess(containerLimit);
    }

    @Override
    public void onDestroy() {
    }

    public static class ContainerLimit implements JsonSerializable {
        public int width;
        public int height;

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putInt(json, "width", width);
            JsonUtils.putInt(json, "height", height);
            return json;
        }

        @Override
        public void parseJson(JSONObject json) {
        }
    }
}
