/*
 * Forwards watching-list pushes from the long connection to
 * LiveLongConnectionImpl.dispatchLiveWatchingList, casting each message to SCLiveWatchingList.
 * Stickiness and the timestamped callback keep the interface defaults.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

/**
 * Stateless, so one shared INSTANCE serves every socket; handling is static in LiveLongConnectionImpl.
 */
public final class LiveWatchingListListener implements SCMessageListener {
    public static final LiveWatchingListListener INSTANCE = new LiveWatchingListListener();

    @Override
    public boolean isSticky() {
        return SCMessageListener.super.isSticky();
    }

    @Override
    public final void onMessageReceived(MessageNano message) {
        // The cast requires this listener to be registered only for watching-list messages, since
        // any other message type throws ClassCastException.
        LiveLongConnectionImpl.dispatchLiveWatchingList((LiveStreamMessages.SCLiveWatchingList) message);
    }

    @Override
    public void onMessageReceived(MessageNano message, long time) {
        SCMessageListener.super.onMessageReceived(message, time);
    }
}
