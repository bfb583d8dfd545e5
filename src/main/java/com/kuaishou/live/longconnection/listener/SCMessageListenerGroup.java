package com.kuaishou.live.longconnection.listener;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.live.longconnection.LiveLongConnectionContext;

import java.util.concurrent.CopyOnWriteArrayList;

/** The listeners of one payload type; a decoded message goes to each of them. */
public class SCMessageListenerGroup<T extends MessageNano> {
    private final Class<T> mMessageClass;
    private final CopyOnWriteArrayList<SCMessageListener<T>> mListeners = new CopyOnWriteArrayList<>();

    public SCMessageListenerGroup(Class<T> messageClass) {
        mMessageClass = messageClass;
    }

    public Class<T> getMessageClass() {
        return mMessageClass;
    }

    public void add(SCMessageListener<T> listener) {
        if (listener != null) {
            mListeners.addIfAbsent(listener);
        }
    }

    public void remove(SCMessageListener<?> listener) {
        mListeners.remove(listener);
    }

    public boolean isEmpty() {
        return mListeners.isEmpty();
    }

    public void onMessageReceived(T message, boolean isFromCache, boolean isInCachePeriod, long timestamp) {
        for (SCMessageListener<T> listener : mListeners) {
            if (LiveLongConnectionContext.sIsEnableStageCostTimeStatistic) {
                listener.onMessageReceived(message, timestamp);
            } else {
                listener.onMessageReceived(message);
            }
        }
    }
}
