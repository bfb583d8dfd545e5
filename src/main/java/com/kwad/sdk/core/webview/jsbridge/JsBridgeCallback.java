package com.kwad.sdk.core.webview.jsbridge;

import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.json.JsonSerializable;

import org.json.JSONObject;

/**
 * The answer of a JsBridgeHandler to the page: a result, or an error code and message.
 */
public interface JsBridgeCallback {

    void onSuccess(JsonSerializable result);

    void onError(int code, String msg);

    /** A result that is a plain JSON model answers as the same JSON. */
    default void onSuccess(IJsonParse result) {
        if (result == null || result instanceof JsonSerializable) {
            onSuccess((JsonSerializable) result);
            return;
        }
        onSuccess(new JsonSerializable() {
            @Override
            public void parseJson(JSONObject json) {
                result.parseJson(json);
            }

            @Override
            public JSONObject toJson() {
                return result.toJson();
            }
        });
    }

    default void sendResult(IJsonParse result) {
        onSuccess(result);
    }

    default void onResult(IJsonParse result) {
        onSuccess(result);
    }

    default void onCallback(IJsonParse result) {
        onSuccess(result);
    }
}
