package com.kwad.sdk.core.webview.jsbridge;

/**
 * {@link JsCallback} under the short name that the reward task's callers hand in.
 */
public interface c_2 extends JsCallback {
}
