/*
 * Exposes a map of native values to the web page. Each "getNativeValue" call wraps the
 * nativeValues map in a NativeValueResult, whose toJson writes it as a JSON object under
 * "nativeValueMap". Callers fill nativeValues directly before the page asks, and the request
 * content is ignored.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonSerializable;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetNativeValueBridge implements JsBridgeHandler {
    /**
     * The map is handed to the result by reference rather than copied, so entries put here at any
     * time are seen by the next call.
     */
    public Map<String, Object> nativeValues = new HashMap<>();

    @Override
    public void handle(String content, @NonNull JsBridgeCallback jsBridgeCallback) {
        NativeValueResult nativeValueResult = new NativeValueResult();
        nativeValueResult.nativeValueMap = nativeValues;
        jsBridgeCallback.sendResult(nativeValueResult);
    }

    @Override
    public void onDestroy() {

    }

    @NonNull
    @Override
    public String getKey() {
        return "getNativeValue";
    }

    public static class NativeValueResult implements JsonSerializable {
        public Map<String, Object> nativeValueMap = new HashMap<>();

        @Override
        public void parseJson(@Nullable JSONObject json) {
        }

        @Override
        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            JsonUtils.putObject(json, "nativeValueMap", JsonUtils.mapToJson(nativeValueMap));
            return json;
        }
    }
}
