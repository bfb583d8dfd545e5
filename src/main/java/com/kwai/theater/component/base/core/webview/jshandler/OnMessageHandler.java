/*
 * Delivers web-view messages to JS. handleJsCall stores the JS callback and registers a receiver
 * with LocalBroadcastManager for the action that PostMessageHandler broadcasts. Each broadcast
 * with non-empty data reaches the stored callback as a MessageData. onDestroy unregisters the
 * receiver.
 */
package com.kwai.theater.component.base.core.webview.jshandler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ksad.json.annotation.KsJson;
import com.kwad.sdk.core.webview.jsbridge.JsCallback;
import com.kwad.sdk.core.webview.jsbridge.JsHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.service.ServiceProvider;

public class OnMessageHandler implements JsHandler {
    /**
     * Replaced on each handleJsCall, so only the latest caller receives messages.
     */
    private JsCallback mCallBackFunction;
    /**
     * Created once in the constructor, so the unregister and register calls always refer to the
     * same instance.
     */
    private BroadcastReceiver mBroadcastReceiver;

    @KsJson
    public static class MessageData extends BaseJsonParse {
        /**
         * Carries the text from the broadcast's "data" extra; PostMessageHandler also parses
         * incoming JS params into this class.
         */
        public String message;
    }

    public OnMessageHandler() {
        if (PatchProxy.applyVoid(this, OnMessageHandler.class, "1")) {
            return;
        }

        this.mBroadcastReceiver = new BroadcastReceiver() {
            @Override // android.content.BroadcastReceiver
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.applyVoidTwoRefs(context, intent, this, getClass(), "1")) {
                    return;
                }

                String stringExtra = intent.getStringExtra("data");
                // Broadcasts with no data or empty data are ignored.
                if (!TextUtils.isEmpty(stringExtra)) {
                    MessageData messageData = new MessageData();
                    messageData.message = stringExtra;
                    OnMessageHandler.this.mCallBackFunction.onSuccess(messageData);
                }
            }
        };
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void handleJsCall(String str, @NonNull JsCallback jsCallback) {
        if (PatchProxy.applyVoidTwoRefs(str, jsCallback, this, OnMessageHandler.class, "2")) {
            return;
        }

        this.mCallBackFunction = jsCallback;
        IntentFilter intentFilter = new IntentFilter();
        // Same action as PostMessageHandler.INTENT_ACTION, which its intents use.
        intentFilter.addAction("ksad_webView_local_broadcast");
        // Any earlier registration of this receiver is removed first, so LocalBroadcastManager
        // holds a single entry and each broadcast reaches the callback once.
        LocalBroadcastManager.getInstance(ServiceProvider.getContext()).unregisterReceiver(this.mBroadcastReceiver);
        LocalBroadcastManager.getInstance(ServiceProvider.getContext()).registerReceiver(this.mBroadcastReceiver, intentFilter);
        // Acknowledges the registration with no payload; later messages arrive through the same
        // callback.
        jsCallback.onSuccess(null);
    }

    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, OnMessageHandler.class, "3")) {
            return;
        }
        // The callback field stays set, but with the receiver removed it gets no further messages.
        LocalBroadcastManager.getInstance(ServiceProvider.getContext()).unregisterReceiver(this.mBroadcastReceiver);
    }

    @NonNull
    @Override // com.kwad.sdk.core.webview.jsbridge.JsHandler
    public String getKey() {
        return "onMessage";
    }
}
