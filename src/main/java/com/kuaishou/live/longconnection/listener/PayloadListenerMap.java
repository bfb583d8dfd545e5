package com.kuaishou.live.longconnection.listener;

import java.util.concurrent.CopyOnWriteArraySet;

/** The payload listeners of one connection; each hears every payload. */
public class PayloadListenerMap {
    private final CopyOnWriteArraySet<PayloadListener> mListeners = new CopyOnWriteArraySet<>();

    public void add(PayloadListener listener) {
        mListeners.add(listener);
    }

    public void remove(PayloadListener listener) {
        mListeners.remove(listener);
    }

    public void clear() {
        mListeners.clear();
    }

    public void onPayloadReceived(int payloadType, byte[] payload, boolean isFromCache, boolean isInCachePeriod,
            boolean beforeDispatch) {
        for (PayloadListener listener : mListeners) {
            listener.onPayloadReceived(payloadType, payload, isFromCache, isInCachePeriod, beforeDispatch);
        }
    }
}
