/*
 * Serves the closeVideo bridge call. handle posts a task to the UI thread that parses the JSON
 * data into CloseVideoParams and passes its closed flag to onCloseVideo. Any parse exception is
 * swallowed and closed stays false, so malformed data still ends in onCloseVideo(false). The
 * bridge callback passed to handle is never invoked.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.utility.ThreadUtils;

import org.json.JSONObject;

public class CloseVideoHandler implements JsBridgeHandler {

    @KsJson
    public static class CloseVideoParams extends JsonModel {
        public boolean closed;
    }

    public void onCloseVideo(final boolean closed) {
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler
    @NonNull
    public String getKey() {
        // The key under which bridge calls reach this handler.
        return "closeVideo";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler
    public void onDestroy() {
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler
    public void handle(final String data, @NonNull JsBridgeCallback jsBridgeCallback) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // Default used when the data is not valid JSON or parsing throws.
                boolean closed = false;
                try {
                    CloseVideoParams closeVideoParams = new CloseVideoParams();
                    closeVideoParams.parseJson(new JSONObject(data));
                    closed = closeVideoParams.closed;
                } catch (Exception unused) {
                }
                CloseVideoHandler.this.onCloseVideo(closed);
            }
        });
    }
}
