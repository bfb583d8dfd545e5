/*
 * Sends DeepRewardData to the page under the "registerDeepRewardListener" key by passing it to
 * JsSendDataHandler.setData.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.DeepRewardData;

public class RegisterDeepRewardListenerBridge extends JsSendDataHandler {
    public void register(DeepRewardData zalnedexDeepRewardData) {
        super.setData(zalnedexDeepRewardData);
    }

    @Override // com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge, com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "registerDeepRewardListener";
    }
}
