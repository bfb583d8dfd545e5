package com.kwad.sdk.core.webview.jsbridge;

import com.kwai.theater.framework.core.json.IJsonParse;

/**
 * The answer of a JsHandler to the page: a result, or an error code and message.
 */
public interface JsCallback {

    void onSuccess(IJsonParse result);

    void onError(int code, String msg);

    default void respond(IJsonParse result) {
        onSuccess(result);
    }
}
