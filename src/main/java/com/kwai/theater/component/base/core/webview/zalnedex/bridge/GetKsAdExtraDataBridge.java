/*
 * Answers the web page's "getKsAdExtraData" call with the InsertScreenAdData object given at
 * construction, sending it unchanged through the bridge callback and ignoring the request string.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.InsertScreenAdData;

public class GetKsAdExtraDataBridge implements JsBridgeHandler {
    public InsertScreenAdData extraData;

    public GetKsAdExtraDataBridge(InsertScreenAdData extraData) {
        this.extraData = extraData;
    }

    @Override
    public void handle(String s, @NonNull JsBridgeCallback jsBridgeCallback) {
        // When no data was supplied, the call gets no reply at all, neither a result nor an error.
        if (extraData != null) {
            jsBridgeCallback.sendResult(extraData);
        }
    }

    @Override
    public void onDestroy() {
    }

    @NonNull
    @Override
    public String getKey() {
        return "getKsAdExtraData";
    }
}
