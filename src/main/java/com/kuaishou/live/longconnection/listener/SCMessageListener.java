package com.kuaishou.live.longconnection.listener;

import com.google.protobuf.nano.MessageNano;

/** Hears the messages of one payload type. */
public interface SCMessageListener<T extends MessageNano> {
    void onMessageReceived(T message);

    /** With the time the message arrived; by default the time is dropped. */
    default void onMessageReceived(T message, long arrivalTimeMs) {
        onMessageReceived(message);
    }

    /** Whether the listener gets the last message of its type when it registers. */
    default boolean isSticky() {
        return false;
    }
}
