/*
 * Base for one-way event channels from native code to a JS listener. Events dispatched before JS
 * registers are kept in a pending list. Registration stores the callback and flushes that list,
 * and later events are posted straight to the main thread. onDestroy clears the callback, so
 * events after it are queued again.
 */
package com.kwai.theater.component.base.core.webview.zalnedex.bridge;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.jsbridge.JsBridgeCallback;
import com.kwad.sdk.core.webview.jsbridge.JsBridgeHandler;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.utility.ThreadUtils;

import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseListenerBridge implements JsBridgeHandler {
    @NonNull
    public CopyOnWriteArrayList<IJsonParse> pendingListeners = new CopyOnWriteArrayList<>();
    public JsBridgeCallback callback;

    @Override
    public void handleJsCall(String str, @NonNull JsBridgeCallback jsBridgeCallback) {
        this.callback = jsBridgeCallback;
        // Flush data queued before the JS side registered its callback
        if (this.pendingListeners.size() > 0) {
            for (IJsonParse jsonSerializable : pendingListeners) {
                dispatch(jsonSerializable);
                // The copy-on-write list iterates over a snapshot, so removing the item inside the
                // loop does not throw.
                pendingListeners.remove(jsonSerializable);
            }
        }
    }

    public void dispatch(IJsonParse jsonSerializable) {
        if (this.callback != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again because onDestroy may clear the callback after the post but
                    // before the runnable runs.
                    if (BaseListenerBridge.this.callback != null) {
                        BaseListenerBridge.this.callback.onSuccess(jsonSerializable);
                    }
                }
            });
        } else {
            this.pendingListeners.add(jsonSerializable);
        }
    }

    @Override
    public void onDestroy() {
        this.callback = null;
    }
}
