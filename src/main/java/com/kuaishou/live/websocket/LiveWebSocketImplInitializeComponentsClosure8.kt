/*
 * Sender callback that writes a socket message as binary through the connection manager.
 */
package com.kuaishou.live.websocket

import com.kuaishou.socket.nano.SocketMessages
import com.kwai.robust.PatchProxy

class LiveWebSocketImplInitializeComponentsClosure8(private val impl: LiveWebSocketImpl) : (SocketMessages.SocketMessage) -> Unit {

    override fun invoke(socketMessage: SocketMessages.SocketMessage) {
        if (PatchProxy.applyVoidOneRefs(socketMessage, this, LiveWebSocketImplInitializeComponentsClosure8::class.java, "1")) {
            return
        }
        // The callback's value becomes startEnterRoomTimeMs on the impl's current timing record.
        impl.connectionManager.sendBinaryMessage(socketMessage) {
            impl.wsEnterRoomCostTime.startEnterRoomTimeMs = it
        }
    }
}
