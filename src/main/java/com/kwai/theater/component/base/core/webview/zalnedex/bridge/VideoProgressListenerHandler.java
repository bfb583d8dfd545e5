/*
 * Forwards video progress updates to a JS listener through the base bridge, gated by the public
 * enabled flag.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwai.theater.component.base.core.webview.zalnedex.data.PlayStateData;

public class VideoProgressListenerHandler extends BaseListenerBridge {

    public boolean enabled = true;

    @Override
    @NonNull
    public String getKey() {
        return "registerVideoProgressListener";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        super.handleJsCall(str, jsBridgeCallback);
    }

    public void onVideoProgress(PlayStateData playStateData) {
        // When disabled, updates are dropped rather than queued, so JS does not receive them
        // later.
        if (this.enabled) {
            super.dispatch(playStateData);
        }
    }
}
