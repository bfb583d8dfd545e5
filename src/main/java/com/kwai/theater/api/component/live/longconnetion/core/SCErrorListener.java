/*
 * Passes server error messages from the long connection to their owning LiveLongConnectionImpl.
 * Each received SCError goes to dispatchServerError, which logs it through the owner's private
 * onServerError. Stickiness keeps the interface default.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.socket.nano.SocketMessages;

public final class SCErrorListener implements SCMessageListener<SocketMessages.SCError> {

    public final LiveLongConnectionImpl owner;

    public SCErrorListener(LiveLongConnectionImpl owner) {
        this.owner = owner;
    }

    @Override
    public boolean isSticky() {
        return SCMessageListener.super.isSticky();
    }

    @Override
    public final void onMessageReceived(SocketMessages.SCError message) {
        LiveLongConnectionImpl.dispatchServerError(owner, message);
    }
}
