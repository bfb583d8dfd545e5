package com.kwai.theater.api.component.live.longconnetion.core;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

import messagelistener.MessageListenerDefaults;

/**
 * Stateless, so one shared INSTANCE serves every socket; handling is static in LiveSocketImpl.
 */
public final class LiveWatchingListListener implements SCMessageListener {
    public static final LiveWatchingListListener INSTANCE = new LiveWatchingListListener();

    @Override
    public boolean isSticky() {
        return MessageListenerDefaults.isSticky(this);
    }

    @Override
    public final void onMessageReceived(MessageNano message) {
        // The cast assumes registration only for SCLiveWatchingList; another message type throws
        // ClassCastException.
        LiveSocketImpl.handleLiveWatchingList((LiveStreamMessages.SCLiveWatchingList) message);
    }

    @Override
    public void onMessageReceived(MessageNano message, long time) {
        MessageListenerDefaults.onMessageReceived(this, message, time);
    }
}
