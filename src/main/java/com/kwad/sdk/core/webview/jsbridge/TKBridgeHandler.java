package com.kwad.sdk.core.webview.jsbridge;

/**
 * Takes the messages that a TK page sends to its native bridge.
 */
public interface TKBridgeHandler {
    void callTKBridge(String msg);
}
