package com.kwad.sdk.components;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;

/**
 * The native side of a TK page's script bridge: the page adds its handlers, which the script calls
 * by key, and releases them when it closes. The TK container hands it to the page.
 */
public interface JsInterface {

    void registerHandler(JsBridgeHandler handler);

    void addJsHandler(JsBridgeHandler handler);

    void addBridge(JsBridgeHandler handler);

    void release();
}
