/*
 * Returns the SDK configuration data to JS synchronously and ignores the request string. Whatever
 * SdkConfigManager.getSdkConfigData returns is passed to onSuccess as is.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.config.config.SdkConfigManager;

public class KsAdConfigHandler implements JsBridgeHandler {
    @Override
    @NonNull
    public String getKey() {
        return "getKsAdConfig";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        jsBridgeCallback.onSuccess(SdkConfigManager.getSdkConfigData());
    }

    @Override
    public void onDestroy() {
    }
}
