/*
 * Parses the page's "showPlayEnd" payload into ZalnedexPlayEndData and passes it to the optional
 * listener. Nothing is sent back through the JS callback, and onDestroy clears the listener.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ZalnedexPlayEndData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPlayEndBridge implements JsHandler {
    public Callback2 listener;

    public interface Callback2 {
        void onPlayEnd(ZalnedexPlayEndData zalnedexPlayEndData);
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "showPlayEnd";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handle(String str, @NonNull JsCallback jsCallback) {
        Callback2 callback2 = this.listener;
        // Without a listener the payload is not parsed at all.
        if (callback2 != null) {
            ZalnedexPlayEndData zalnedexPlayEndData = new ZalnedexPlayEndData();
            try {
                // If the payload is not valid JSON, the exception is thrown here, before
                // onPlayEnd, so the listener is not called and only a stack trace is printed.
                zalnedexPlayEndData.parseJson(new JSONObject(str));
                callback2.onPlayEnd(zalnedexPlayEndData);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
        this.listener = null;
    }

    public void setListener(Callback2 callback2) {
        this.listener = callback2;
    }
}
