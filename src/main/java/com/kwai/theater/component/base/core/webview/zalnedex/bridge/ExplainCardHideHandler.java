/*
 * Forwards a JS show or hide toggle for an explain card to a native callback given at
 * construction. JS never gets a reply.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.core.log.Logger2;

import org.json.JSONObject;

public class ExplainCardHideHandler implements JsBridgeHandler {
    public final ExplainCardHideCallback hideCallback;

    public interface ExplainCardHideCallback {
        /**
         * Called synchronously, on the thread of the JS call.
         */
        void onHideChanged(boolean isHide);
    }

    public ExplainCardHideHandler(ExplainCardHideCallback explainCardHideCallback) {
        this.hideCallback = explainCardHideCallback;
    }

    @Override
    @NonNull
    public String getKey() {
        return "explainCardHide";
    }

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        ExplainCardHideCallback explainCardHideCallback = this.hideCallback;
        // With no callback, nothing is parsed.
        if (explainCardHideCallback != null) {
            // Defaults to false, so a missing isHide key or unparsable JSON still reaches the
            // callback as false, after the error is logged.
            boolean isHide = false;
            try {
                isHide = new JSONObject(str).optBoolean("isHide");
            } catch (Exception e) {
                Logger2.error(e);
            }
            explainCardHideCallback.onHideChanged(isHide);
        }
    }

    @Override
    public void onDestroy() {
    }
}
