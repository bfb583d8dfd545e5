/*
 * Serves the hasReward bridge call by reading the integer severCheckResult from the JSON data and
 * passing it to the registered HasRewardCallback, on the calling thread. onDestroy drops the
 * callback, after which calls are ignored and no parsing happens.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class HasRewardHandler implements JsBridgeHandler {
    public HasRewardCallback callback;

    public interface HasRewardCallback {
        void onSeverCheckResult(int result);
    }

    public HasRewardHandler(HasRewardCallback hasRewardCallback) {
        this.callback = hasRewardCallback;
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler
    @NonNull
    public String getKey() {
        return "hasReward";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler
    public void onDestroy() {
        this.callback = null;
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler
    public void handle(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        int result;
        // Read into a local once, so the null check and the call use the same reference even if
        // onDestroy runs in between.
        HasRewardCallback hasRewardCallback = this.callback;
        if (hasRewardCallback != null) {
            try {
                // optInt gives 0 when the key is absent, the same value used when the text is not
                // valid JSON.
                result = new JSONObject(str).optInt("severCheckResult");
            } catch (JSONException e) {
                e.printStackTrace();
                result = 0;
            }
            hasRewardCallback.onSeverCheckResult(result);
        }
    }
}
