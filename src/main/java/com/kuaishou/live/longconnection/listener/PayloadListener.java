package com.kuaishou.live.longconnection.listener;

/**
 * Hears every payload, decompressed, before it is parsed: once before the message listeners run
 * ({@code beforeDispatch} true) and once after.
 */
public interface PayloadListener {
    void onPayloadReceived(int payloadType, byte[] payload, boolean isFromCache, boolean isInCachePeriod,
            boolean beforeDispatch);
}
