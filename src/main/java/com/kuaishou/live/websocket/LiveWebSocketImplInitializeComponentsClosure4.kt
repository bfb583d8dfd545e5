/*
 * Handler for incoming socket messages that records the receive time on the arriving thread, then
 * defers handleSocketMessage to the impl's pipeline with flags true and false.
 */
package com.kuaishou.live.websocket

import com.kuaishou.socket.nano.SocketMessages
import com.kwai.robust.PatchProxy

class LiveWebSocketImplInitializeComponentsClosure4(private val impl: LiveWebSocketImpl) : (SocketMessages.SocketMessage) -> Unit {

    override fun invoke(socketMessage: SocketMessages.SocketMessage) {
        if (PatchProxy.applyVoidOneRefs(socketMessage, this, LiveWebSocketImplInitializeComponentsClosure4::class.java, "1")) {
            return
        }
        // Taken before posting, so the time leaves out any wait in the pipeline queue.
        val receiveTime = System.currentTimeMillis()
        impl.pipelineProvider.pipeline.post {
            impl.handleSocketMessage(
                    socketMessage, true, false, receiveTime)
        }
    }
}
