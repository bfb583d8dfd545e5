/*
 * Base for long-connection listeners that receive raw bytes. onMessageReceived(byte[]) logs the
 * payload type, asks the subclass to decode the bytes with parseFrom, and passes any non-null
 * result to the typed onMessageReceived. Subclasses supply getPayloadType, parseFrom and the typed
 * handler. isSticky falls back to the SCMessageListener default unless PatchProxy supplies a
 * value.
 */
package com.kwai.theater.component.adLive.sc;

import androidx.annotation.NonNull;

import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.host.longconnection.listener.SCMessageListener;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

public abstract class BaseSCMessageListener<T> implements SCMessageListener {
    private String TAG;

    public BaseSCMessageListener() {
        if (PatchProxy.applyVoid(this, BaseSCMessageListener.class, "1")) {
            return;
        }
        this.TAG = "BaseSCMessageListener";
    }

    /**
     * Called only with a non-null decoded message; anything it throws is caught by the byte-level
     * handler.
     */
    public abstract void onMessageReceived(@NonNull T message) throws InvalidProtocolBufferNanoException;

    /**
     * Returning null drops the message without calling the typed handler.
     */
    public abstract T parseFrom(byte[] bytes) throws InvalidProtocolBufferNanoException;

    @Override
    public boolean isSticky() {
        Object result = PatchProxy.apply(this, BaseSCMessageListener.class, "2");
        return result != PatchProxyResult.class
                ? ((Boolean) result).booleanValue()
                : SCMessageListener.super.isSticky();
    }

    @Override
    public void onMessageReceived(byte[] bytes) {
        if (PatchProxy.applyVoidOneRefs(bytes, this, BaseSCMessageListener.class, "3")) {
            return;
        }
        // Any Throwable from decoding or handling, including malformed bytes, is reported through
        // ServiceProvider and not thrown back to the caller.
        try {
            Logger.d("BaseSCMessageListener", "onMessageReceived" + getPayloadType());
            T message = parseFrom(bytes);
            if (message != null) {
                onMessageReceived(message);
            }
        } catch (Throwable t) {
            ServiceProvider.reportSdkCaughtException(t);
        }
    }
}
