/*
 * Turns a "clickCall" payload from the page into a ZalnedexPageInfo. It passes that object first
 * to the optional listener and then to the onClickCall hook, which is empty here and meant for
 * subclasses. Nothing is sent back through the JS callback.
 */
package com.kwai.theater.component.reward.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ZalnedexPageInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickCallBridge implements JsHandler {
    public Callback2 listener;

    public interface Callback2 {
        void call(ZalnedexPageInfo zalnedexPageInfo);
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    @NonNull
    public String getKey() {
        return "clickCall";
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handle(String str, @NonNull JsCallback jsCallback) {
        ZalnedexPageInfo zalnedexPageInfo = new ZalnedexPageInfo();
        try {
            // If the payload is not valid JSON, the exception is thrown here, before either
            // receiver runs, so a bad call only prints a stack trace.
            zalnedexPageInfo.parseJson(new JSONObject(str));
            Callback2 callback2 = this.listener;
            if (callback2 != null) {
                callback2.call(zalnedexPageInfo);
            }
            onClickCall(zalnedexPageInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
        this.listener = null;
    }

    public void setListener(Callback2 callback2) {
        this.listener = callback2;
    }

    /**
     * Runs even when no listener is set, so a subclass can react without registering one.
     */
    public void onClickCall(ZalnedexPageInfo zalnedexPageInfo) {
    }
}
