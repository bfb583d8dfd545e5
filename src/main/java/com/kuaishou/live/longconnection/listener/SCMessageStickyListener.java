package com.kuaishou.live.longconnection.listener;

import com.google.protobuf.nano.MessageNano;

/** A listener that gets the last message of its type when it registers. */
public interface SCMessageStickyListener<T extends MessageNano> extends SCMessageListener<T> {
    @Override
    default boolean isSticky() {
        return true;
    }
}
