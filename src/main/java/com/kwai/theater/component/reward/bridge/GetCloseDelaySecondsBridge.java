/*
 * Answers the page's "getCloseDelaySeconds" call with the delay fixed at construction, wrapped in
 * ZalnedexCloseDelayData. The request payload is ignored, and every call gets a response.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ZalnedexCloseDelayData;

public class GetCloseDelaySecondsBridge implements JsHandler {
    public int delaySeconds;

    /**
     * The value is not checked, so zero or a negative number is passed to the page as is.
     */
    public GetCloseDelaySecondsBridge(int delaySeconds) {
        this.delaySeconds = delaySeconds;
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "getCloseDelaySeconds";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handle(String str, @NonNull JsCallback jsCallback) {
        // A new data object is built on each call, so later changes to the delaySeconds field show
        // up in the next response.
        ZalnedexCloseDelayData zalnedexCloseDelayData = new ZalnedexCloseDelayData();
        zalnedexCloseDelayData.delaySeconds = this.delaySeconds;
        jsCallback.respond(zalnedexCloseDelayData);
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
    }
}
