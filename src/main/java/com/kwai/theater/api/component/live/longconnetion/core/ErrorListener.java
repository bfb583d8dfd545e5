/*
 * Forwards each SCError message received on the long connection to LiveSocketImpl.onError,
 * together with the socket captured at construction, so the static handler knows which connection
 * it came from.
 */
package com.kwai.theater.api.component.live.longconnetion.core;

import com.kuaishou.live.longconnection.listener.SCMessageListener;
import com.kuaishou.socket.nano.SocketMessages;

/**
 * error 回调
 */
public final class ErrorListener implements SCMessageListener<SocketMessages.SCError> {
  public final LiveSocketImpl liveSocket;

  public ErrorListener(LiveSocketImpl liveSocket) {
    this.liveSocket = liveSocket;
  }

  @Override
  public void onMessageReceived(SocketMessages.SCError message) {
    LiveSocketImpl.onError(liveSocket, message);
  }
}
