package com.kwai.theater.component.base.core.webview.tachikoma.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;

/**
 * Bridge handler "refreshThirdAdClickEvent": the card re-rendered its clickable views, and the
 * page binds the union ad's click views again. The key is named after the handler, not known from
 * the code.
 */
public abstract class JsHandlerRefreshThirdAdClickEvent implements JsBridgeHandler {

    public abstract void refreshClickEvent();

    @NonNull
    @Override
    public String getKey() {
        return "refreshThirdAdClickEvent";
    }

    @Override
    public void handle(String data, @NonNull JsBridgeCallback callback) {
        refreshClickEvent();
    }

    @Override
    public void onDestroy() {
    }
}
