package com.kwad.sdk.core.webview.jsbridge;

import androidx.annotation.NonNull;

/**
 * A native method that a web or TK page calls by its key through the JS bridge. The bridge calls
 * handleJsCall; a handler implements that or its older name handle.
 */
public interface JsBridgeHandler {

    @NonNull
    String getKey();

    default void handleJsCall(String data, @NonNull JsBridgeCallback callback) {
        handle(data, callback);
    }

    default void handle(String data, @NonNull JsBridgeCallback callback) {
        handleJsCall(data, callback);
    }

    void onDestroy();
}
