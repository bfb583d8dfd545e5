/*
 * Adapts the long-connection listener callback for enter-room acknowledgements into a static
 * dispatch on LiveLongConnectionImpl, passing along the connection instance this listener was
 * created with.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.livestream.message.nano.LiveStreamMessages;

/**
 * 进入直播间回执回调
 */
public final class EnterRoomAckListener implements SCMessageListener<LiveStreamMessages.SCEnterRoomAck> {
  public final LiveLongConnectionImpl liveSocket;

  public EnterRoomAckListener(LiveLongConnectionImpl liveSocket) {
    this.liveSocket = liveSocket;
  }

  @Override
  public void onMessageReceived(LiveStreamMessages.SCEnterRoomAck message) {
    LiveLongConnectionImpl.dispatchEnterRoomAck(liveSocket, message);
  }
}
