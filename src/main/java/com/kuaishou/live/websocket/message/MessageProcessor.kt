/*
 * Turns raw binary frames from a live-stream socket into SocketMessage objects, acknowledges those
 * that ask for it, and unpacks or decompresses their payloads. The stream id, dictionary config
 * and send callback are supplied as functions, so every call reads their current values. Callers
 * run parseBinaryData first and hand its result to decompressPayload or parseSocketMessage, which
 * both choose a dictionary by the message's payload type.
 */
package com.kuaishou.live.websocket.message

import android.util.Log
import com.google.protobuf.nano.MessageNano
import com.kuaishou.common.netty.NanoSocketMessageUtil
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.longconnection.utils.CompressUtils
import com.kuaishou.live.longconnection.zstd.LiveDictConfig
import com.kuaishou.live.longconnection.zstd.ZstdDeCompressFailedListener
import com.kuaishou.livestream.message.nano.LiveStreamMessages
import com.kuaishou.socket.nano.SocketMessages.SocketMessage

class MessageProcessor(private val liveStreamId: () -> String,
                       private val getLiveDictConfig: () -> LiveDictConfig?,
                       private val onSendMessage: (SocketMessage) -> Unit,
                       private val zstdDeCompressFailedListener: ZstdDeCompressFailedListener
) {

    /**
     * Built fresh on every log call, so a changed stream id shows up in later log lines.
     */
    private fun getLogTag() = "${TAG}-liveStreamId: ${liveStreamId()}"

    /**
     * Returns null when parsing throws; in that case no ack is sent, and for a parsed frame the
     * ack goes out before the caller receives the message.
     */
    fun parseBinaryData(data: ByteArray): SocketMessage? {
        var socketMessage: SocketMessage? = null
        try {
            socketMessage = SocketMessage.parseFrom(data)
            LiveStreamLogger.debugLog(getLogTag(), "processBinaryData", "Parsed SocketMessage: payloadType: ${socketMessage.payloadType}, compressionType: ${socketMessage.compressionType}")
        } catch (e: Exception) {
            LiveStreamLogger.debugLog(getLogTag(), "processBinaryData", "Error parsing SocketMessage", Log.getStackTraceString(e))
        }

        // 处理消息ack
        socketMessage?.let {
            handleSocketMessageAck(it)
        }
        return socketMessage
    }

    fun decompressPayload(socketMessage: SocketMessage): ByteArray? {
        return try {
            // A missing config, missing map or absent entry for this payload type all give a null
            // dictionary, which is passed on unchanged.
            val livePayloadTypeDictConfig = getLiveDictConfig()?.mLiveServerDictData?.get(socketMessage.payloadType)
            CompressUtils.deCompress(socketMessage, livePayloadTypeDictConfig, zstdDeCompressFailedListener)
        } catch (e: Exception) {
            LiveStreamLogger.debugLog(getLogTag(), "decompressPayload", "Error decompressing payload", Log.getStackTraceString(e))
            // On any decompression error null is returned.
            null
        }
    }

    /**
     * Unlike decompressPayload, this catches nothing, so unpacking errors reach the caller.
     */
    fun parseSocketMessage(socketMessage: SocketMessage): MessageNano? {
        val livePayloadTypeDictConfig = getLiveDictConfig()?.mLiveServerDictData?.get(socketMessage.payloadType)
        return NanoSocketMessageUtil.unpack(socketMessage, livePayloadTypeDictConfig, zstdDeCompressFailedListener)
    }

    /**
     * 发送消息Ack
     */
    private fun handleSocketMessageAck(socketMessage: SocketMessage) {
        if (socketMessage.needAck) {
            LiveStreamLogger.debugLog(getLogTag(), "handleSocketMessageAck", "Send CSSocketMessageAck, messageId: ${socketMessage.messageId}")
            // The ack echoes the server's ackInfo, messageId and time, and adds the local clock as
            // the client timestamp.
            val csSocketMessageAck = LiveStreamMessages.CSSocketMessageAck().apply {
                ackInfo = socketMessage.ackInfo
                messageId = socketMessage.messageId
                serverTimestamp = socketMessage.time
                clientTimestamp = System.currentTimeMillis()
            }

            // 207: payload type of the ack message
            val socketMessagePack = NanoSocketMessageUtil.pack(csSocketMessageAck, 207)
            onSendMessage(socketMessagePack)
        }
    }

    companion object {
        private const val TAG = "MessageProcessor"
    }
}
