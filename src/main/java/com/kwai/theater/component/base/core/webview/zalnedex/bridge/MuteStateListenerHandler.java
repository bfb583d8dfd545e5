/*
 * Registers a JS mute-state listener through the base bridge and replies at once with the current
 * mute state as EnabledData.enabled. The state is read from a callback that the owner sets on the
 * public field.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwai.theater.component.base.core.webview.zalnedex.data.EnabledData;

public class MuteStateListenerHandler extends BaseListenerBridge {
    public MuteStateCallback muteCallback;

    public interface MuteStateCallback {
        boolean isMuted();
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        // super stores the callback and flushes queued events before the current state is sent.
        super.handleJsCall(str, jsBridgeCallback);
        EnabledData enabledData = new EnabledData();
        MuteStateCallback muteStateCallback = this.muteCallback;
        if (muteStateCallback != null) {
            enabledData.enabled = muteStateCallback.isMuted();
        } else {
            // With no mute callback, the state is reported as not muted.
            enabledData.enabled = false;
        }
        jsBridgeCallback.onSuccess(enabledData);
    }

    @Override
    @NonNull
    public String getKey() {
        return "registerMuteStateListener";
    }
}
