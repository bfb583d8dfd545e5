package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.utils.TubeRewardHelper;
import com.kwai.theater.framework.core.json.JsonSerializable;

/**
 * The KRN bridge's "showRewardAd" (PluginBridgeService): shows a reward ad as the web/TK bridge's
 * ShowRewardAdBridge does, answering through the KRN callback.
 */
public class JsHandlerShowRewardAd implements JsHandler {
    @NonNull
    @Override
    public String getKey() {
        return "showRewardAd";
    }

    @Override
    public void handleJsCall(String params, @NonNull final JsCallback callback) {
        TubeRewardHelper.getInstance().initReward(params, new JsBridgeCallback() {
            @Override
            public void onSuccess(JsonSerializable result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(int code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    @Override
    public void onDestroy() {
    }
}
