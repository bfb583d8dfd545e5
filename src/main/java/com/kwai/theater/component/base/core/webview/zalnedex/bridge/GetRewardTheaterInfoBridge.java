/*
 * Returns the TubeRewardInfo supplied at construction to the page on each "getRewardTheaterInfo"
 * call, ignoring the request content.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

public class GetRewardTheaterInfoBridge implements JsBridgeHandler {
    public TubeRewardInfo rewardInfo;

    public GetRewardTheaterInfoBridge(TubeRewardInfo rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    @Override
    public void handle(String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        // No null check is made here, so a null rewardInfo is passed straight to sendResult.
        jsBridgeCallback.sendResult(rewardInfo);
    }

    @Override
    public void onDestroy() {

    }

    @NonNull
    @Override
    public String getKey() {
        return "getRewardTheaterInfo";
    }
}
