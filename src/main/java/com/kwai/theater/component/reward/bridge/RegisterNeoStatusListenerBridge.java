/*
 * Sends an on or off status to the page under the "registerNeoStatusListener" key, as a
 * NeoStatusParams object passed to JsSendDataHandler.setData.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsSendDataHandler;
import com.kwai.theater.framework.core.json.JsonModel;

public class RegisterNeoStatusListenerBridge extends JsSendDataHandler {

    @KsJson
    public static class NeoStatusParams extends JsonModel {
        public int status;
    }

    public void register(boolean enabled) {
        NeoStatusParams neoStatusParams = new NeoStatusParams();
        // The boolean is encoded as an integer for the page: true gives status 1 and false gives
        // 0.
        neoStatusParams.status = enabled ? 1 : 0;
        setData(neoStatusParams);
    }

    @Override // com.kwai.theater.component.base.core.webview.zalnedex.bridge.ZalnedexBridge, com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "registerNeoStatusListener";
    }
}
