/*
 * Lets a web page send a message to receivers registered by OnMessageHandler. handleJsCall parses
 * the params into OnMessageHandler.MessageData. When the message is non-empty, it sends it as the
 * "data" extra of a local broadcast and acknowledges the JS call with no payload.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.json.JSONObject;

public class PostMessageHandler implements JsHandler {
    /**
     * Must equal the action OnMessageHandler filters on; the intent below uses the same literal.
     */
    public static final String INTENT_ACTION = "ksad_webView_local_broadcast";

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handleJsCall(String params, @NonNull JsCallback jsCallback) {
        if (PatchProxy.applyVoidTwoRefs(params, jsCallback, this, PostMessageHandler.class, "1")) {
            return;
        }

        if (TextUtils.isEmpty(params)) {
            // Empty params end the call without any reply.
            return;
        }
        OnMessageHandler.MessageData messageData = new OnMessageHandler.MessageData();
        try {
            messageData.parseJson(new JSONObject(params));
        } catch (Throwable throwable) {
            // A parse failure is only logged; the message then stays null and the check below ends
            // the call.
            Logger.printStackTraceOnly(throwable);
        }
        if (TextUtils.isEmpty(messageData.message)) {
            return;
        }
        Intent intent = new Intent("ksad_webView_local_broadcast");
        intent.putExtra("data", messageData.message);
        // LocalBroadcastManager delivers the intent within this app process to each receiver
        // registered for the action.
        LocalBroadcastManager.getInstance(ServiceProvider.getContext()).sendBroadcast(intent);
        jsCallback.onSuccess(null);
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
    }

    @NonNull
    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public String getKey() {
        // Name under which JS calls this handler.
        return "postMessage";
    }
}
