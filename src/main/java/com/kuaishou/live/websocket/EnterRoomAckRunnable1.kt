/*
 * Starts the web socket's heartbeat at the interval the server sent in its enter-room ack; the
 * untimed ack handler posts it to the pipeline.
 */
package com.kuaishou.live.websocket

import com.kuaishou.livestream.message.nano.LiveStreamMessages
import com.kwai.robust.PatchProxy

internal class EnterRoomAckRunnable1(
  private val listener: LiveWebSocketImplRegisterSystemListenersClosure,
  private val scEnterRoomAck: LiveStreamMessages.SCEnterRoomAck
) : Runnable {
  override fun run() {
    // A true result from PatchProxy means the call was taken over, so the heartbeat is not started
    // here.
    if (PatchProxy.applyVoid(this, EnterRoomAckRunnable1::class.java, "1")) {
        return
    }
    listener.webSocket.heartbeatManager.startHeartbeat(scEnterRoomAck.heartbeatIntervalMs)
  }
}
