/*
 * Builds the client's enter-room request from LongConnectionParams, sends it through the injected
 * messageSender, and watches for the server's acknowledgment. sendEnterRoomMessage records the
 * send time and schedules checkEnterRoomTimeOutRunnable on the pipeline. handleEnterRoomAck
 * records the receive time and removes that runnable. If the check still runs, it compares both
 * timestamps with the elapsed time and reports EnterRoomTimeOutException, unless the last error
 * code counts as a live-end error. The error code and reconnect count are lambdas, so each message
 * and each check reads their current values.
 */
package com.kuaishou.live.websocket.manager

import android.os.SystemClock
import com.kuaishou.common.netty.NanoSocketMessageUtil
import com.kuaishou.live.longconnection.connector.LongConnectionParams
import com.kuaishou.live.longconnection.exception.EnterRoomTimeOutException
import com.kuaishou.live.longconnection.listener.LongConnectStatusListener
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.longconnection.utils.ErrorCodeUtils
import com.kuaishou.live.longconnection.zstd.ZstdDeCompressUtils
import com.kuaishou.live.longconnection.zstd.ZstdDictConfigUtils
import com.kuaishou.live.websocket.LiveWebSocketImpl
import com.kuaishou.livestream.message.nano.LiveStreamMessages
import com.kuaishou.socket.nano.SocketMessages.SocketMessage

/**
 * EnterRoomManager handles room entry operations
 * Responsible for:
 * - Building and sending enter room messages
 * - Managing enter room timeout detection
 * - Tracking enter room state and timestamps
 */
internal class EnterRoomManager(
    private val statusListener: LongConnectStatusListener,
    private val pipelineProvider: LiveWebSocketImpl.PipelineProvider,
    private val messageSender: (SocketMessage) -> Unit,
    private val lastErrorCode: () -> Int,
    private val reconnectCount: () -> Int,
) {

    companion object {
        private const val TAG: String = "EnterRoomManager"
        /**
         * Delay in milliseconds before the timeout check runs, and also the elapsed time the check
         * must exceed.
         */
        private const val ENTER_ROOM_TIMEOUT = 10_000L
    }

    /**
     * Both timestamps come from SystemClock.elapsedRealtime(); 0 means no enter-room message has
     * been sent yet, so the check does nothing.
     */
    private var lastSendTime: Long = 0
    private var lastReceiveTime: Long = 0

    /**
     * Returns null only when liveDictConfig is null; if every entry fails validation, it returns
     * an empty map instead.
     */
    private fun buildDictCompressConfig(
        longConnectionParams: LongConnectionParams
    ): Map<Int, LiveStreamMessages.PayloadCompressConfig>? {
        val liveStreamConfig = longConnectionParams.liveDictConfig
        return if (liveStreamConfig != null) {
            val payloadCompressConfigs =
                mutableMapOf<Int, LiveStreamMessages.PayloadCompressConfig>()
            // Keeps the server's key for each dictionary, so the request lists only dictionaries
            // that pass both checks below.
            for ((key, liveDictConfig) in liveStreamConfig.mLiveServerDictData) {
                if (!ZstdDictConfigUtils.isValidDictConfig(liveDictConfig)) {
                    LiveStreamLogger.debugLog(
                        TAG,
                        "buildDictCompressConfig",
                        "isValidDictConfig is false, key: $key, value: $liveDictConfig"
                    )
                    continue
                }
                // An entry whose dictionary could not be read is skipped, so the request never
                // advertises a dictionary this client cannot decompress with.
                if (!ZstdDeCompressUtils.isDictReadSuccess(key, liveDictConfig)) {
                    LiveStreamLogger.debugLog(
                        TAG,
                        "buildDictCompressConfig isDictReadSuccess is false, key: $key, value: $liveDictConfig"
                    )
                    continue
                }
                val payloadCompressConfig = LiveStreamMessages.PayloadCompressConfig()
                payloadCompressConfig.compressionType = liveDictConfig.mCompressionType
                payloadCompressConfig.dictVersion = liveDictConfig.mDictVersion
                payloadCompressConfigs[key] = payloadCompressConfig
            }
            LiveStreamLogger.debugLog(
                TAG,
                "buildDictCompressConfig",
                "PayloadCompressConfig: $payloadCompressConfigs"
            )
            payloadCompressConfigs
        } else {
            LiveStreamLogger.debugLog(TAG, "buildDictCompressConfig", "liveDictConfig is null")
            null
        }
    }

    /**
     * Check if enter room has timed out
     */
    private fun checkEnterRoomTimeOut() {
        LiveStreamLogger.debugLog(
            TAG,
            "checkEnterRoomTimeOut",
            "lastSendTime: $lastSendTime, lastErrorCode: ${lastErrorCode()}"
        )
        // Set only when a message was sent, the live has not ended, no ack arrived after the send,
        // and more than ENTER_ROOM_TIMEOUT has passed.
        var isMessageInQueue = false
        if (lastSendTime > 0) {
            // A live-end error takes priority, so no timeout is raised even when the ack is
            // missing.
            if (ErrorCodeUtils.isLiveEndError(lastErrorCode())) {
                isMessageInQueue = false
            } else if (lastReceiveTime <= lastSendTime) {
                // For example, a send at 5000 and a check at 15001 gives 10001 > 10000, which
                // marks a timeout.
                if (SystemClock.elapsedRealtime() - lastSendTime > ENTER_ROOM_TIMEOUT) {
                    isMessageInQueue = true
                }
            }
        }
        if (isMessageInQueue) {
            LiveStreamLogger.debugLog(TAG, "checkEnterRoomTimeOut", "EnterRoomTimeOutException")
            statusListener.onClientException(EnterRoomTimeOutException())
        }
    }

    /**
     * The same instance is posted and removed, so cancelCheckEnterRoomTimeOut can find the pending
     * check.
     */
    private val checkEnterRoomTimeOutRunnable = Runnable {
        checkEnterRoomTimeOut()
    }

    /**
     * Create enter room message
     */
    private fun createEnterRoomMessage(longConnectionParams: LongConnectionParams): SocketMessage {
        val enterRoom = LiveStreamMessages.CSEnterRoom().apply {
            token = longConnectionParams.token
            clientId = longConnectionParams.clientId
            deviceId = longConnectionParams.deviceId
            isAuthor = longConnectionParams.isAuthor
            isCustodian = longConnectionParams.isEscrow
            isSimpleLive = longConnectionParams.isSimpleLive
            isLite = longConnectionParams.isLite
            // The outer instance is named explicitly because CSEnterRoom has fields of the same
            // names, and inside apply they would shadow the constructor lambdas.
            reconnectCount = this@EnterRoomManager.reconnectCount()
            lastErrorCode = this@EnterRoomManager.lastErrorCode()
            locale = longConnectionParams.locale
            location = longConnectionParams.location
            operator = longConnectionParams.operator
            liveStreamId = longConnectionParams.liveStreamId
            firstEnter = longConnectionParams.isFirstEnterRoom
            appVer = longConnectionParams.appVer
            sys = longConnectionParams.sys
            sysVer = longConnectionParams.sysVer
            phoneModel = longConnectionParams.phoneModel
            channel = longConnectionParams.channel
            expTag = longConnectionParams.expTag
            attach = longConnectionParams.attach
            appType = longConnectionParams.appType
            sourceType = longConnectionParams.liveStreamStartPlaySourceType
            broadcastGiftToken = longConnectionParams.broadcastGiftToken
            redPackId = longConnectionParams.pushArrowRedPacketId
            serviceToken = longConnectionParams.serviceToken
            kpf = longConnectionParams.kpf
            kpn = longConnectionParams.kpn
            dictCompressConfig = buildDictCompressConfig(longConnectionParams)
            // toLong() throws for text that is not a number, such as an empty anchorId; the error
            // is only logged, and authorId keeps the value CSEnterRoom gave it.
            try {
                authorId = longConnectionParams.anchorId.toLong()
            } catch (e: Exception) {
                LiveStreamLogger.debugLog(
                    TAG,
                    "createEnterRoomMessage",
                    "Failed to parse anchorId: ${longConnectionParams.anchorId}",
                    e
                )
            }
        }
        LiveStreamLogger.debugLog(
            TAG,
            "createEnterRoomMessage",
            "Creating CSEnterRoom message, liveStreamId: ${enterRoom.liveStreamId}, attach: ${enterRoom.attach}"
        )
        // 200 is the payload type of the enter room message
        return NanoSocketMessageUtil.pack(enterRoom, 200)
    }

    /**
     * Handle enter room acknowledgment
     */
    fun handleEnterRoomAck() {
        // Stores the ack time before cancelling, so a check that runs anyway sees lastReceiveTime
        // greater than lastSendTime and does not report a timeout.
        lastReceiveTime = SystemClock.elapsedRealtime()
        cancelCheckEnterRoomTimeOut()
    }

    /**
     * Cancel enter room timeout check
     */
    fun cancelCheckEnterRoomTimeOut() {
        pipelineProvider.pipeline.remove(checkEnterRoomTimeOutRunnable)
    }

    /**
     * Send enter room message
     */
    fun sendEnterRoomMessage(params: LongConnectionParams?) {
        // A null params value sends nothing and schedules no check, so lastSendTime keeps its
        // previous value.
        if (params == null) {
            LiveStreamLogger.debugLog(
                TAG,
                "sendEnterRoomMessage",
                "longConnectionParams is null"
            )
            return
        }
        val enterRoomMessage = createEnterRoomMessage(params)
        messageSender(enterRoomMessage)
        LiveStreamLogger.debugLog(TAG, "sendEnterRoomMessage")
        // Recorded after the message is handed to messageSender; the timeout check measures
        // elapsed time from this point.
        lastSendTime = SystemClock.elapsedRealtime()
        statusListener.onEnterRoomSend(System.currentTimeMillis())
        // Each call posts the check again, and only handleEnterRoomAck or
        // cancelCheckEnterRoomTimeOut removes it.
        pipelineProvider.pipeline.postDelayed(checkEnterRoomTimeOutRunnable, ENTER_ROOM_TIMEOUT)
    }
}
