package com.kuaishou.live.longconnection.listener;

import com.google.protobuf.nano.MessageNano;

import java.util.List;

/** A registration kept to be replayed: the payload type, message class, listener and thread. */
public class SCMessageListenerWrapper<T extends MessageNano> {
    public final int payloadType;
    public final Class<T> tClass;
    public final SCMessageListener<T> scMessageListener;
    public final boolean callbackInMain;

    public SCMessageListenerWrapper(int payloadType, Class<T> tClass, SCMessageListener<T> scMessageListener,
            boolean callbackInMain) {
        this.payloadType = payloadType;
        this.tClass = tClass;
        this.scMessageListener = scMessageListener;
        this.callbackInMain = callbackInMain;
    }

    /** The registration of this listener for this payload type in the list, or null. */
    public static SCMessageListenerWrapper findSCMessageListenerWrapper(int payloadType,
            SCMessageListener<?> listener, List<SCMessageListenerWrapper> wrappers) {
        if (wrappers == null) {
            return null;
        }
        for (SCMessageListenerWrapper wrapper : wrappers) {
            if (wrapper.payloadType == payloadType && wrapper.scMessageListener == listener) {
                return wrapper;
            }
        }
        return null;
    }
}
