/*
 * Starts the heartbeat at the ack's heartbeatIntervalMs, the same as the first ack runnable, but
 * the timed ack handler is the one that posts it.
 */
package com.kuaishou.live.websocket

import com.kuaishou.livestream.message.nano.LiveStreamMessages
import com.kwai.robust.PatchProxy

internal class EnterRoomAckRunnable2(
        private val listener: LiveWebSocketImplRegisterSystemListenersClosure,
        private val scEnterRoomAck: LiveStreamMessages.SCEnterRoomAck
) : Runnable {
    override fun run() {
        if (PatchProxy.applyVoid(this, EnterRoomAckRunnable2::class.java, "1")) {
            return
        }
        listener.webSocket.heartbeatManager.startHeartbeat(scEnterRoomAck.heartbeatIntervalMs)
    }
}
