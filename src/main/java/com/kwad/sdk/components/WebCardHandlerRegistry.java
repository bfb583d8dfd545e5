package com.kwad.sdk.components;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;

/**
 * Where a web card's page registers the native methods that its script may call. The card's
 * container (the TK engine's side) hands it to the page and dispatches the calls by key.
 */
public interface WebCardHandlerRegistry {

    void registerHandler(JsBridgeHandler handler);

    void registerHandler(JsHandler handler);

    void registerJsHandler(JsBridgeHandler handler);

    /** {@link #registerHandler(JsHandler)} under the name some pages call it by. */
    default void registerJsHandler(JsHandler handler) {
        registerHandler(handler);
    }

    /** Drops every registered handler, each told {@code onDestroy}. */
    void release();
}
