package com.kwad.sdk.core.webview.jsbridge;

import androidx.annotation.NonNull;

/**
 * A native method that a page calls by its key, answering through a JsCallback. The bridge calls
 * handleJsCall; a handler implements that or its older name handle.
 */
public interface JsHandler {

    @NonNull
    String getKey();

    default void handleJsCall(String params, @NonNull JsCallback callback) {
        handle(params, callback);
    }

    default void handle(String params, @NonNull JsCallback callback) {
        handleJsCall(params, callback);
    }

    void onDestroy();
}
