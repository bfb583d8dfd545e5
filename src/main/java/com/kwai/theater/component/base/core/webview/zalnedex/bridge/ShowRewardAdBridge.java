/*
 * Passes the page's "showRewardAd" request content and callback to the TubeRewardHelper singleton.
 * Because the helper receives the callback directly, any reply comes from the helper.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.utils.TubeRewardHelper;

public class ShowRewardAdBridge implements JsBridgeHandler {
    public JsBridgeCallback callback;

    @Override
    public void handle(String content, @NonNull JsBridgeCallback jsBridgeCallback) {
        callback = jsBridgeCallback;
        TubeRewardHelper.getInstance().initReward(content, callback);
    }

    @Override
    public void onDestroy() {
        // Clears only this bridge's reference; the helper was already given the callback itself.
        callback = null;
    }

    @NonNull
    @Override
    public String getKey() {
        return "showRewardAd";
    }
}
