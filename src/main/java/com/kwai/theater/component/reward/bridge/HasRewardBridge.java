/*
 * Reads the "severCheckResult" integer from the page's "hasReward" call and hands it to the
 * listener given at construction. Nothing is sent back through the JS callback, and onDestroy
 * drops the listener.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class HasRewardBridge implements JsHandler {
    public Callback2 listener;

    public interface Callback2 {
        void onResult(int result);
    }

    public HasRewardBridge(Callback2 callback2) {
        this.listener = callback2;
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "hasReward";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handle(String str, @NonNull JsCallback jsCallback) {
        // Without a listener the payload is not parsed at all.
        Callback2 callback2 = this.listener;
        if (callback2 != null) {
            int result = 0;
            try {
                // A missing key gives 0 through optInt, and malformed JSON leaves result at 0, so
                // in both cases the listener is still called with 0.
                result = new JSONObject(str).optInt("severCheckResult");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callback2.onResult(result);
        }
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
        this.listener = null;
    }
}
