package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.core.log.Logger;

/**
 * The KRN bridge's "logger" (TKKeyConstants.LOGGER, the general log; PluginBridgeService): a page's
 * log line, written as the page hands it to the plug-in's log. A log call has no answer.
 */
public class JsHandlerLogger implements JsHandler {
    private static final String TAG = "JsHandlerLogger";

    @NonNull
    @Override
    public String getKey() {
        return TKKeyConstants.LOGGER;
    }

    @Override
    public void handleJsCall(String params, @NonNull JsCallback callback) {
        Logger.i(TAG, params);
    }

    @Override
    public void onDestroy() {
    }
}
