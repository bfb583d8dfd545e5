/*
 * Answers the "callButtonImpressionWhenFinish" bridge call by notifying the optional listener and
 * then the onButtonImpression hook, which is empty here and meant for subclasses. The payload and
 * the JS callback are ignored and nothing is sent back. After onDestroy clears the listener,
 * further calls reach only the hook.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;

public class CallButtonImpressionWhenFinishBridge implements JsHandler {
    public Callback2 listener;

    public interface Callback2 {
        void call();
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "callButtonImpressionWhenFinish";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handle(String str, @NonNull JsCallback jsCallback) {
        Callback2 callback2 = this.listener;
        if (callback2 != null) {
            callback2.call();
        }
        onButtonImpression();
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
        this.listener = null;
    }

    public void onButtonImpression() {
    }
}
