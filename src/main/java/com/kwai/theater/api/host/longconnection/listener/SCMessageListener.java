package com.kwai.theater.api.host.longconnection.listener;

/**
 * Implemented in BaseSCMessageListener: hears the live long connection's messages of one payload
 * type, as raw bytes.
 */
public interface SCMessageListener {
    /** The payload type of the messages it hears. */
    int getPayloadType();

    /** Whether it gets the last message of its type when it registers; by default not. */
    default boolean isSticky() {
        return false;
    }

    void onMessageReceived(byte[] bytes);
}
