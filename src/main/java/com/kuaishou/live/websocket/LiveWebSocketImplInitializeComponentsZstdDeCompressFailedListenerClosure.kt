/*
 * Handles a zstd decompression failure by building a DecErrorManager and having it send a
 * decode-error message for the payload type and error code.
 */
package com.kuaishou.live.websocket

import com.kuaishou.live.longconnection.zstd.LivePayloadTypeDictConfig
import com.kuaishou.live.longconnection.zstd.ZstdDeCompressFailedListener
import com.kuaishou.live.websocket.manager.DecErrorManager
import com.kwai.robust.PatchProxy

class LiveWebSocketImplInitializeComponentsZstdDeCompressFailedListenerClosure(
        private val impl: LiveWebSocketImpl) : ZstdDeCompressFailedListener {
    override fun onZstdDeCompressFailed(payloadType: Int, errorCode: Int,
                                        liveDictConfig: LivePayloadTypeDictConfig?) {
        if (PatchProxy.applyVoidIntIntObject(LiveWebSocketImplInitializeComponentsZstdDeCompressFailedListenerClosure::class.java, "1", this, payloadType, errorCode, liveDictConfig)) {
            return
        }
        // A new DecErrorManager is built for each failure. Its sender forwards messages to
        // connectionManager.sendBinaryMessage. Its config comes from longConnectionParams, which
        // may be null, and the failing message's own config is passed separately below.
        val decError = DecErrorManager(impl.pipelineProvider, {
            impl.connectionManager.sendBinaryMessage(it)
        }, impl.longConnectionParams?.liveDictConfig)
        decError.sendDecErrorMessage(payloadType, errorCode, liveDictConfig)
    }
}
