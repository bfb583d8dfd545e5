package com.kwai.theater.component.base.core.webview.tachikoma.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

/**
 * Bridge handler "getTubeRewardInfo": the reward card reads the reward it shows (episodes to
 * unlock, coins, see-one-more counts, dialog texts) as the page holds it. The key is named after
 * the handler, not known from the code.
 */
public class JsHandlerGetTubeRewardInfoHandler implements JsBridgeHandler {
    private final TubeRewardInfo mTubeRewardInfo;

    public JsHandlerGetTubeRewardInfoHandler(TubeRewardInfo tubeRewardInfo) {
        mTubeRewardInfo = tubeRewardInfo;
    }

    @NonNull
    @Override
    public String getKey() {
        return "getTubeRewardInfo";
    }

    @Override
    public void handle(String data, @NonNull JsBridgeCallback callback) {
        if (mTubeRewardInfo == null) {
            callback.onError(-1, "no reward info");
            return;
        }
        callback.onSuccess(mTubeRewardInfo);
    }

    @Override
    public void onDestroy() {
    }
}
