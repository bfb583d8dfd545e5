/*
 * Forwards the page's "removeFeedAd" request to a FeedAdRemoveListener, passing the creativeId
 * field from the request JSON. No reply is sent to the page.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;

import org.json.JSONObject;

public class RemoveFeedAdBridge implements JsBridgeHandler {

    public FeedAdRemoveListener listener;

    public RemoveFeedAdBridge(FeedAdRemoveListener listener) {
        this.listener = listener;
    }

    @Override
    public void handle(String content, @NonNull JsBridgeCallback jsBridgeCallback) {
        // Empty content is dropped without notifying the listener.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // Stays empty when the JSON is malformed, and optString also yields an empty string for an
        // absent key. The listener is still called in both cases.
        String creativeId = "";
        try {
            JSONObject jsonObject = new JSONObject(content);
            creativeId = jsonObject.optString("creativeId");
        } catch (Throwable ignore) {
        }

        // Copied to a local before the null check so the check and the call see the same
        // reference.
        FeedAdRemoveListener listener = this.listener;
        if (listener != null) {
            listener.onCreativeRemoved(creativeId);
        }
    }

    @Override
    public void onDestroy() {
    }

    @NonNull
    @Override
    public String getKey() {
        return "removeFeedAd";
    }

    public interface FeedAdRemoveListener {
        void onCreativeRemoved(String creativeId);
    }
}
