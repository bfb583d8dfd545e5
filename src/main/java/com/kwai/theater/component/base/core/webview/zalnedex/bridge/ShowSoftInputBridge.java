/*
 * Delegates the page's "showSoftInput" request to a SoftInputHandler supplied at construction,
 * handing it the bridge callback so the handler can answer later. SoftInputParams serializes a
 * keyboard height and a hidden flag as "height" and "isHide".
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class ShowSoftInputBridge implements JsBridgeHandler {

    public final SoftInputHandler handler;

    public ShowSoftInputBridge(final SoftInputHandler handler) {
        this.handler = handler;
    }

    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        // The request data is ignored, and with no handler the call gets no reply.
        if (handler != null) {
            handler.onSoftInputRequested(jsBridgeCallback);
        }
    }

    @Override
    public void onDestroy() {

    }

    @NonNull
    @Override
    public String getKey() {
        return "showSoftInput";
    }

    public static class SoftInputParams implements JsonSerializable {

        public int height;
        public boolean hidden;

        public SoftInputParams(int height, boolean hidden) {
            this.height = height;
            this.hidden = hidden;
        }

        @Override
        public void parseJson(@Nullable JSONObject json) {
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putInt(json, "height", height);
            // The JSON key is "isHide" while the field is hidden. Renaming the key changes what
            // the page reads.
            JsonUtils.putBoolean(json, "isHide", hidden);
            return json;
        }
    }

    public interface SoftInputHandler {
        void onSoftInputRequested(JsBridgeCallback jsBridgeCallback);
    }
}
