/*
 * Routes socket error messages to LiveSocketImpl.handleSocketError, pairing each SCError with the
 * socket given at construction. Stickiness and the timestamped callback are delegated to
 * MessageListenerDefaults.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.socket.nano.SocketMessages;

import messagelistener.MessageListenerDefaults;

public final class SocketErrorListener implements SCMessageListener {
    public final LiveSocketImpl liveSocket;

    public SocketErrorListener(LiveSocketImpl liveSocket) {
        this.liveSocket = liveSocket;
    }

    @Override
    public boolean isSticky() {
        return MessageListenerDefaults.isSticky(this);
    }

    @Override
    public final void onMessageReceived(MessageNano message) {
        // The cast expects only SCError messages, and the stored socket tells the static handler
        // which connection reported the error.
        LiveSocketImpl.handleSocketError(this.liveSocket, (SocketMessages.SCError) message);
    }

    @Override
    public void onMessageReceived(MessageNano message, long time) {
        MessageListenerDefaults.onMessageReceived(this, message, time);
    }
}
