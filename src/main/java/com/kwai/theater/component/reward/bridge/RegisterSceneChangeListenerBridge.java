package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ZalnedexSceneChangeData;

/**
 * Pushes scene-change data to a script listener registered under this key.
 */
public class RegisterSceneChangeListenerBridge extends ZalnedexBridge {
    public void register(ZalnedexSceneChangeData zalnedexSceneChangeData) {
        super.notifyListener(zalnedexSceneChangeData);
    }

    @Override // com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge, com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "registerSceneChangeListener";
    }
}
