/*
 * Forwards a click request from JS to a PerformClickListener. handleJsCall reads the target and
 * click type from the JSON params and passes them on. If parsing fails, it still reports a click
 * with an empty target and type -1. No reply goes back through the JS callback.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jshandler.listener.PerformClickListener;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONObject;

public class PerformClickHandler implements JsHandler {

    /**
     * Click type codes, checked only at compile time because retention is SOURCE.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {
        public static final int SHAKE = 0;
        public static final int UNKNOWN = -1;
    }

    /**
     * When this is null, params are parsed but nothing is forwarded.
     */
    private PerformClickListener mPerformClickListener;

    public PerformClickHandler(PerformClickListener performClickListener) {
        if (PatchProxy.applyVoidOneRefs(performClickListener, this, PerformClickHandler.class, "1")) {
            return;
        }

        this.mPerformClickListener = performClickListener;
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handleJsCall(String params, @NonNull JsCallback jsCallback) {
        if (PatchProxy.applyVoidTwoRefs(params, jsCallback, this, PerformClickHandler.class, "2")) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            PerformClickListener performClickListener = this.mPerformClickListener;
            if (performClickListener != null) {
                // Missing keys fall back to the optString and optInt defaults, an empty target and
                // 0, which equals SHAKE. For example, {"target":"btn"} reports a shake click on
                // "btn".
                performClickListener.onClick(jsonObject.optString("target"), jsonObject.optInt("clickType"));
            }
        } catch (Throwable throwable) {
            PerformClickListener performClickListener2 = this.mPerformClickListener;
            if (performClickListener2 != null) {
                // -1 is ClickType.UNKNOWN, so the listener still learns that a click was requested
                // when the params are not valid JSON.
                performClickListener2.onClick("", -1);
            }
            Logger.printStackTrace(throwable);
        }
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
    }

    @NonNull
    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public String getKey() {
        // Name under which JS calls this handler.
        return "performClick";
    }
}
