package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web or TK card tells the size it laid itself out at ("initKsAdFrame", width and height in dp);
 * its loader sizes the card's container to it.
 */
public class WebCardInitKsAdFrameHandler implements JsBridgeHandler {

    public interface FrameListener {
        void onFrameValid(AdFrameParam adFrameParam);
    }

    private final FrameListener mListener;

    public WebCardInitKsAdFrameHandler(FrameListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public String getKey() {
        return "initKsAdFrame";
    }

    @Override
    public void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
        AdFrameParam adFrameParam = new AdFrameParam();
        try {
            adFrameParam.parseJson(new JSONObject(data));
        } catch (JSONException | NullPointerException e) {
            callback.onError(-1, "invalid frame: " + data);
            return;
        }
        if (mListener != null) {
            mListener.onFrameValid(adFrameParam);
        }
        callback.onSuccess((JsonSerializable) null);
    }

    @Override
    public void onDestroy() {
    }

    public static class AdFrameParam implements JsonSerializable {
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
            width = json.optInt("width");
            height = json.optInt("height");
        }
    }
}
