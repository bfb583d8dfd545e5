package com.kuaishou.live.websocket.manager

import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.socket.nano.SocketMessages.SocketMessage

/**
 * MessageCacheManager handles message caching
 * Responsible for:
 * - Caching incoming socket messages
 * - Dispatching cached messages to listeners
 * - Handling sticky message delivery
 */
internal class MessageCacheManager(
    private val dispatchMessage: (SocketMessage) -> Unit,
) {

    companion object {
        private const val TAG = "MessageCacheManager"
    }

    private val socketMessageCache = mutableListOf<SocketMessage>()

    /**
     * Cache a socket message for later dispatch
     */
    fun cacheSocketMessage(socketMessage: SocketMessage) {
        // Messages stay cached until dispatchSocketMessage or release runs, with no size limit.
        socketMessageCache.add(socketMessage)
    }

    /**
     * Dispatch all cached socket messages
     */
    fun dispatchSocketMessage() {
        LiveStreamLogger.debugLog(TAG, "dispatchSocketMessage, size: ${socketMessageCache.size}")
        for (message in socketMessageCache) {
            // Messages are dispatched in arrival order, and the cache is cleared only after all of
            // them have been sent.
            dispatchMessage(message)
        }
        socketMessageCache.clear()
    }

    /**
     * Dispatch messages matching specific payload type for sticky listeners
     */
    fun dispatchSocketMessageForStickyListener(
        payloadType: Int,
        dispatchMessage: (SocketMessage) -> Unit,
    ) {
        // Matching messages are delivered without being removed, so every sticky listener added
        // later still receives them until the next full dispatch.
        for (message in socketMessageCache) {
            if (message.payloadType == payloadType) {
                dispatchMessage(message)
            }
        }
    }

    /**
     * Release all cached messages
     */
    fun release() {
        socketMessageCache.clear()
    }
}
