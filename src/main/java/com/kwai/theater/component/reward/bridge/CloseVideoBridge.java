/*
 * Handles the page's "closeVideo" call by posting a task through ThreadUtils. That task reads the
 * "closed" flag from the payload and passes it to the onCloseVideo hook, which is empty here and
 * meant for subclasses. There is no listener field, so onDestroy has nothing to release.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.utility.ThreadUtils;

import org.json.JSONObject;

public class CloseVideoBridge implements JsHandler {

    @KsJson
    public static class CloseVideoParams extends JsonModel {
        /**
         * Filled from the payload's "closed" key by parseJson.
         */
        public boolean closed;
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "closeVideo";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handle(final String str, @NonNull JsCallback jsCallback) {
        // Parsing happens inside the posted task, so the hook runs later through ThreadUtils and
        // not within this handle call.
        ThreadUtils.post(new Runnable() { // from class: com.kwai.theater.component.reward.bridge.CloseVideoBridge.1
            @Override // java.lang.Runnable
            public void run() {
                // Defaults to false, so a null, malformed or flagless payload still reaches the
                // hook, as a not-closed signal.
                boolean closed = false;
                try {
                    CloseVideoParams closeVideoParams = new CloseVideoParams();
                    closeVideoParams.parseJson(new JSONObject(str));
                    closed = closeVideoParams.closed;
                } catch (Exception ignored) {
                }
                CloseVideoBridge.this.onCloseVideo(closed);
            }
        });
    }

    public void onCloseVideo(boolean closed) {
    }
}
