package com.kuaishou.live.websocket.manager

import com.kuaishou.common.netty.NanoSocketMessageUtil
import com.kuaishou.live.longconnection.connector.LongConnectionParams
import com.kuaishou.live.longconnection.exception.HeartBeatInterruptException
import com.kuaishou.live.longconnection.listener.LongConnectStatusListener
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.websocket.LiveWebSocketImpl
import com.kuaishou.socket.nano.SocketMessages
import com.kuaishou.socket.nano.SocketMessages.SocketMessage

/**
 * HeartbeatManager handles heartbeat mechanism
 * Responsible for:
 * - Sending periodic heartbeat messages
 * - Receiving and processing heartbeat acknowledgments
 * - Managing heartbeat retry logic
 * - Detecting heartbeat timeout
 */
internal class HeartbeatManager(
    private val liveStreamId: () -> String?,
    private val heartbeatTypeCallback: LongConnectionParams.HeartbeatTypeCallback?,
    private val statusListener: LongConnectStatusListener,
    private val pipelineProvider: LiveWebSocketImpl.PipelineProvider,
    private val messageSender: (SocketMessage) -> Unit,
) {

    companion object {
        private const val TAG = "HeartbeatManager"
        private const val DEFAULT_HEARTBEAT_INTERVAL_MS = 60000L
        private const val HEARTBEAT_RETRY_LIMIT = 3
    }

    // Heartbeat interval in milliseconds, default 60s
    private var heartbeatIntervalMs = DEFAULT_HEARTBEAT_INTERVAL_MS

    // Counter for tracking unacknowledged heartbeats
    private var noAckCount: Int = 0

    // Flag indicating whether previous heartbeat was acknowledged
    private var ackReceived: Boolean = true

    private fun getLogTag() = "$TAG-liveStreamId: ${liveStreamId()}"

    /**
     * Send heartbeat periodically
     */
    private fun sendHeartbeat() {
        // Check for consecutive missing acknowledgments
        if (!ackReceived) {
            // Each scheduled send before an ack adds one, so the limit of 3 is reached on the
            // fourth send after the last ack.
            noAckCount++
        } else {
            noAckCount = 0
        }

        // This is cleared before sending; only handleHeartBeatAck sets it again before the next
        // tick.
        ackReceived = false

        // With the limit of 3, an error CSError 1052 is sent, the loop stops and the listener gets
        // HeartBeatInterruptException instead of another heartbeat.
        if (noAckCount >= HEARTBEAT_RETRY_LIMIT) {
            LiveStreamLogger.debugLog(
                getLogTag(),
                "sendHeartbeat",
                "Heartbeat retry limit exceeded, noAckCount=$noAckCount"
            )
            val errorMessage = SocketMessages.CSError().apply {
                // error code reported when heartbeats go unacknowledged
                code = 1052
            }
            // 3 is the payload type of the error message
            val message = NanoSocketMessageUtil.pack(errorMessage, 3)
            messageSender(message)
            stopHeartbeat()
            statusListener.onClientException(HeartBeatInterruptException())
            return
        }

        val heartbeat = SocketMessages.CSHeartbeat().apply {
            timestamp = System.currentTimeMillis()
            heartbeatType = heartbeatTypeCallback?.getHeartbeatType() ?: 0
        }

        // 1 is the payload type of the heartbeat message
        val message = NanoSocketMessageUtil.pack(heartbeat, 1)
        LiveStreamLogger.debugLog(
            getLogTag(),
            "sendHeartbeat",
            "timestamp: ${heartbeat.timestamp}, heartbeatType: ${heartbeat.heartbeatType}"
        )
        messageSender(message)

        statusListener.onHeartbeatSend(heartbeat.timestamp)

        // This reschedules itself, so the loop runs until stopHeartbeat removes the runnable or
        // the retry limit ends it.
        pipelineProvider.pipeline.postDelayed(heartbeatRunnable, heartbeatIntervalMs)
    }

    private val heartbeatRunnable = Runnable {
        sendHeartbeat()
    }

    /**
     * Handle heartbeat acknowledgment
     */
    fun handleHeartBeatAck(scHeartBeatAck: SocketMessages.SCHeartbeatAck) {
        LiveStreamLogger.debugLog(getLogTag(), "received SCHeartbeatAck")
        noAckCount = 0
        ackReceived = true
        statusListener.onHeartbeatAckReceived(
            scHeartBeatAck.timestamp,
            scHeartBeatAck.clientTimestamp
        )
    }

    /**
     * Start heartbeat with specified interval
     */
    fun startHeartbeat(heartbeatIntervalMs: Long) {
        // Non-positive values keep the previous interval, which is 60 s when no positive value has
        // been set.
        if (heartbeatIntervalMs > 0) {
            this.heartbeatIntervalMs = heartbeatIntervalMs
        }
        // Send first heartbeat immediately
        sendHeartbeat()
        LiveStreamLogger.debugLog(
            getLogTag(),
            "startHeartbeat",
            "Heartbeat started with interval: ${this.heartbeatIntervalMs}ms"
        )
    }

    /**
     * Stop heartbeat
     */
    fun stopHeartbeat() {
        // The counters are reset so that a later startHeartbeat does not carry over misses from
        // before.
        pipelineProvider.pipeline.remove(heartbeatRunnable)
        noAckCount = 0
        ackReceived = true
        LiveStreamLogger.debugLog(getLogTag(), "stopHeartbeat", "Heartbeat stopped")
    }
}
