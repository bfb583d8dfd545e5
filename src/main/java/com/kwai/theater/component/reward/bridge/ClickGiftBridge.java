/*
 * Forwards each "clickGift" bridge call to the optional listener. The payload and the JS callback
 * are ignored. After onDestroy clears the listener, calls do nothing.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;

public class ClickGiftBridge implements JsHandler {
    public Callback2 listener;

    public interface Callback2 {
        void call();
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "clickGift";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handle(String str, @NonNull JsCallback jsCallback) {
        // The field is read into a local once, so clearing the listener between the check and the
        // call cannot cause a null dereference.
        Callback2 callback2 = this.listener;
        if (callback2 != null) {
            callback2.call();
        }
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
        this.listener = null;
    }

    public void setListener(Callback2 callback2) {
        this.listener = callback2;
    }
}
