/*
 * Runnable that replays cached socket messages of one payload type to a single sticky listener.
 * The cache manager hands over messages for payloadType, and the dispatcher delivers each to
 * scMessageListener.
 */
package com.kuaishou.live.websocket

import com.google.protobuf.nano.MessageNano
import com.kuaishou.live.longconnection.listener.SCMessageListener
import com.kwai.robust.PatchProxy

class LiveWebSocketImplDispatchStickyMessageClosure<T : MessageNano>(private val impl: LiveWebSocketImpl,
                                                    private val payloadType: Int,
                                                    private val scMessageListener: SCMessageListener<T>,
                                                    private val callbackInMain: Boolean) : Runnable {

    override fun run() {
        if (PatchProxy.applyVoid(this, LiveWebSocketImplDispatchStickyMessageClosure::class.java, "1")) {
            return
        }
        // callbackInMain is passed unchanged to the dispatcher for every message.
        impl.messageCacheManager.dispatchSocketMessageForStickyListener(payloadType) {
            impl.messageDispatcher.dispatchMessageForStickyListener(scMessageListener, callbackInMain,
                    it)
        }
    }
}
