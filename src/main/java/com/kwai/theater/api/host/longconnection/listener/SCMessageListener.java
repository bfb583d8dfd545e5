package com.kwai.theater.api.host.longconnection.listener;

/**
 * Implemented in BaseSCMessageListener.
 */
public interface SCMessageListener {
    boolean isSticky();

    void onMessageReceived(byte[] bytes);
}
