/*
 * Adapts a typed protobuf-nano message listener from the long-connection library to a host
 * listener that receives raw bytes. Incoming messages are serialized with MessageNano.toByteArray
 * and handed on, while the sticky flag is read straight from the host listener. PatchProxy may
 * answer either call first.
 */
package com.kwai.theater.api.component.live.longconnetion.wrapper;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.constant.ApiEnv;

public class SCMessageListenerWrapper<T extends MessageNano> implements SCMessageListener<T> {
    public int mPayloadType;
    public com.kwai.theater.api.host.longconnection.listener.SCMessageListener mProxyListener;

    public SCMessageListenerWrapper(int payloadType, com.kwai.theater.api.host.longconnection.listener.SCMessageListener listener) {
        if (PatchProxy.applyVoidIntObject(SCMessageListenerWrapper.class, "1", this, payloadType, listener)) {
            return;
        }
        this.mPayloadType = payloadType;
        this.mProxyListener = listener;
    }

    @Override
    public boolean isSticky() {
        Object proxyResult = PatchProxy.apply(this, SCMessageListenerWrapper.class, "3");
        // PatchProxy signals no result by returning the PatchProxyResult class object itself, so
        // anything else is taken as the patched answer and cast to Boolean.
        if (proxyResult != PatchProxyResult.class) {
            return (Boolean)proxyResult;
        } else {
            return this.mProxyListener.isSticky();
        }
    }

    @Override
    public void onMessageReceived(T message) {
        if (PatchProxy.applyVoidOneRefs(message, this, SCMessageListenerWrapper.class, "2")) {
            return;
        }

        try {
            // The host gets a serialized copy, not the message object, so it must parse the bytes
            // itself. Exceptions from serialization or from the host are reported, not thrown.
            this.mProxyListener.onMessageReceived(MessageNano.toByteArray(message));
        } catch (Throwable t) {
            ApiEnv.reportException(t);
        }
    }

    @Override
    public void onMessageReceived(MessageNano message, long arrivalTs) {
        // This overload, which also carries the arrival timestamp, goes through the interface's
        // default, which hands the message to the byte forwarding above.
        SCMessageListener.super.onMessageReceived((T) message, arrivalTs);
    }
}
