package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.PageChangeData;

/**
 * Pushes scene-change data to a script listener registered under this key.
 */
public class RegisterSceneChangeListenerBridge extends JsSendDataHandler {
    public void register(PageChangeData zalnedexSceneChangeData) {
        super.setData(zalnedexSceneChangeData);
    }

    @Override // com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge, com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "registerSceneChangeListener";
    }
}
