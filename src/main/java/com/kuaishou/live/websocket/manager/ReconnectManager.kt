/*
 * Schedules delayed reconnect attempts for a websocket connection and stops once a retry count,
 * kept in ConnectionSumStatistics, reaches a cap. reconnect() checks the cap and an in-flight
 * flag, increments the count, then posts one shared runnable on the pipeline after a randomized
 * delay. The runnable calls doReconnect and then clears the flag. stopReconnect removes any
 * pending runnable and clears the flag, and updateLatency changes the delay bounds used by later
 * calls.
 */
package com.kuaishou.live.websocket.manager

import com.kuaishou.live.longconnection.listener.LongConnectStatusListener
import com.kuaishou.live.longconnection.logger.ConnectionSumStatistics
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.websocket.LiveWebSocketImpl
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.Random

class ReconnectManager(
    private val connectionSumStatistics: ConnectionSumStatistics,
    private val pipelineProvider: LiveWebSocketImpl.PipelineProvider,
    private val statusListener: LongConnectStatusListener,
    private val doReconnect: () -> Unit
) {

    companion object {
        private const val TAG = "ReconnectManager"
        /**
         * 重试次数最大值
         */
        private const val MAX_RECONNECT_COUNT = 9

        /**
         * Both defaults are equal, so until updateLatency is called every delay is exactly 5000
         * ms.
         */
        private const val DEFAULT_MIN_RECONNECT_LATENCY = 5000L

        private const val DEFAULT_MAX_RECONNECT_LATENCY = 5000L
    }

    /**
     * Set after posting and cleared by the runnable or stopReconnect, so at most one runnable from
     * reconnect is pending.
     */
    private var isReconnecting = false

    private val reconnectRunnable = object : Runnable {
        override fun run() {
            if (PatchProxy.applyVoid(this, javaClass, "1")) {
                return
            }
            LiveStreamLogger.debugLog(TAG, "reconnect",
                    "retry count: ${connectionSumStatistics.retryCount}, start reconnecting...")
            doReconnect()
            // The flag is cleared only after doReconnect returns, so a reconnect call made during
            // doReconnect is skipped.
            isReconnecting = false
        }
    }

    private var minReconnectLatency = DEFAULT_MIN_RECONNECT_LATENCY

    private var maxReconnectLatency = DEFAULT_MAX_RECONNECT_LATENCY

    private val sRandom = Random()

    private fun getNextConnectLatency(): Long {
        val result = PatchProxy.apply(this, ReconnectManager::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return (result as Number).toLong()
        }
        // minReconnectLatency ~ maxReconnectLatency
        return minReconnectLatency + ((maxReconnectLatency - minReconnectLatency) * sRandom.nextFloat()).toLong()
    }

    fun reconnect() {
        if (PatchProxy.applyVoid(this, ReconnectManager::class.java, "2")) {
            return
        }
        // 达到最大重连次数
        if (connectionSumStatistics.retryCount >= MAX_RECONNECT_COUNT) {
            LiveStreamLogger.debugLog(TAG, "reconnect", "Already retried 9 times, stop reconnecting")
            statusListener.onReconnectOverMaxRetryCount()
            return
        }

        // 正在重连中
        if (isReconnecting) {
            LiveStreamLogger.debugLog(TAG, "reconnect", "Already reconnecting, skip this time")
            return
        }

        // The count is incremented before the delay is chosen, so the log line already includes
        // this attempt.
        connectionSumStatistics.addRetryCount()
        val delayTimeMs = getNextConnectLatency()
        LiveStreamLogger.debugLog(TAG, "reconnect", "retry count: ${connectionSumStatistics.retryCount}, " +
                "delayTimeMs: $delayTimeMs")
        pipelineProvider.pipeline.postDelayed(reconnectRunnable, delayTimeMs)
        isReconnecting = true
    }

    fun stopReconnect() {
        if (PatchProxy.applyVoid(this, ReconnectManager::class.java, "3")) {
            return
        }
        pipelineProvider.pipeline.remove(reconnectRunnable)
        isReconnecting = false
    }

    /**
     * The bounds are not checked against each other and take effect on the next reconnect call.
     */
    fun updateLatency(minReconnectLatency: Long, maxReconnectLatency: Long) {
        this.minReconnectLatency = minReconnectLatency
        this.maxReconnectLatency = maxReconnectLatency
    }

}
