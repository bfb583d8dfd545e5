/*
 * Manages one live-stream WebSocket connection through AegonWebSocketClient. forceConnect stores
 * the parameters and starts a connection, and reconnect tears the connection down and connects
 * again with the stored parameters. forceExit disconnects and blocks reconnect until the next
 * forceConnect. Each attempt builds a request from an explicit URL, or from the secure flag, route
 * type and group, then creates a new client whose callbacks report progress to the
 * ConnectionStateListener. Binary frames go to onMessageReceived with their receive timestamp. The
 * current client, realUrl and wsConnectCostTime are shared by the connect path, the client
 * callbacks and the query methods.
 */
package com.kuaishou.live.websocket.manager

import com.google.protobuf.nano.MessageNano
import com.kuaishou.aegon.websocket.AegonWebSocketClient
import com.kuaishou.aegon.websocket.AegonWebSocketErrorCode
import com.kuaishou.aegon.websocket.AegonWebSocketFactory
import com.kuaishou.aegon.websocket.AegonWebSocketListener
import com.kuaishou.aegon.websocket.AegonWebSocketMessage
import com.kuaishou.aegon.websocket.AegonWebSocketMessageCallback
import com.kuaishou.aegon.websocket.AegonWebSocketRequest
import com.kuaishou.aegon.websocket.AegonWebSocketResponse
import com.kuaishou.live.longconnection.LiveLongConnectionContext
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.websocket.logger.WsConnectCostTime
import com.kuaishou.socket.nano.SocketMessages
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 直播间WebSocket连接管理器 (基于 AegonWebSocketClient)
 * 负责WebSocket连接的建立、断开、重连、消息发送等操作
 */

class AegonWebSocketConnectionManager(
    private val liveStreamId: () -> String,
    private val onMessageReceived: (message: ByteArray, receiveTimestamp: Long) -> Unit,
    private val connectionStateListener: ConnectionStateListener
) {
    companion object {
        private const val TAG = "WebSocketConnectionManager"
        private const val ROUTE_TYPE = "live_native_websocket"
        /**
         * Fallback connect timeout in milliseconds, used by getTimeOutMs when the context value is
         * not positive.
         */
        private const val CONNECT_TIMEOUT = 6000.toLong()

        /**
         * Shared by all instances: each new manager takes the current value and then increments
         * it, so the first manager gets 0 and the second gets 1, which keeps their log tags apart.
         */
        private var sManagerIndex = 0
    }

    /**
     * Set from the response URL on open and from the request URL on failure, and cleared on
     * disconnect and before each new attempt; serverUrl exposes it.
     */
    private var realUrl: String? = null
    private val managerIndex = sManagerIndex ++
    private var aegonWebSocket: AegonWebSocketClient? = null
    /**
     * Remembered by forceConnect so that reconnect can repeat the same request without the caller
     * passing it again.
     */
    private var webSocketParam: WebSocketParam? = null
    /**
     * Set by forceExit and cleared by forceConnect; while it is set, reconnect does nothing.
     */
    private val isExited = AtomicBoolean(false)

    /**
     * Replaced with a fresh object on every attempt, so a caller holding an old reference sees the
     * timings of that earlier attempt only.
     */
    var wsConnectCostTime = WsConnectCostTime()
        private set

    val serverUrl: String? get() = realUrl

    /**
     * 强制连接WebSocket
     */
    fun forceConnect(webSocketParam: WebSocketParam) {
        // The flag is cleared first so that a manager that was force-exited can connect again and
        // later accept reconnect calls.
        this.isExited.set(false)
        this.webSocketParam = webSocketParam
        connectInternal(webSocketParam)
    }

    /**
     * 内部连接方法
     */
    private fun connectInternal(webSocketParam: WebSocketParam) {
        // If the current client is still connecting or open, the call returns without replacing
        // it, so a forceConnect on a live connection only updates the stored parameters.
        if (isConnecting() || isConnected()) {
            LiveStreamLogger.debugLog(getLogTag(), "connect", "WebSocket already connecting or connected")
            return
        }
        val webSocketGroup = webSocketParam.webSocketGroup
        // With no group the method returns before any client is closed or created, and no listener
        // callback fires.
        if (webSocketGroup == null) {
            LiveStreamLogger.debugLog(getLogTag(), "connect", "Server webSocketGroup is null, cannot connect")
            return
        }

        // Any earlier client left here is neither connecting nor open, so it is closed and
        // destroyed before a new one takes its place.
        aegonWebSocket?.close(AegonWebSocketErrorCode.CODE_NORMAL, "Reconnect")
        aegonWebSocket?.destroy()
        aegonWebSocket = null
        realUrl = null

        val requestBuilder = AegonWebSocketRequest.Builder()
            .connectTimeout(getTimeOutMs())

        // 注入 TraceContext（如果有）
        webSocketParam.traceContext?.let { traceContext ->
            requestBuilder.addHeader("trace-context", traceContext)
        }
        // An explicit webSocketUrl takes priority; only without it is the URL built from
        // enableWss, ROUTE_TYPE and the group.
        webSocketParam.webSocketUrl?.let { url ->
            requestBuilder.url(url)
        } ?: run {
            requestBuilder.url(webSocketParam.enableWss, ROUTE_TYPE, webSocketGroup)
        }
        val request = requestBuilder.build()
        LiveStreamLogger.debugLog(getLogTag(), "connectInternal", "Connecting to WebSocket: $webSocketParam, " +
                "connectTimeout: ${getTimeOutMs()}ms"
        )
        wsConnectCostTime = WsConnectCostTime()
        wsConnectCostTime.requestConnectTimeMs = System.currentTimeMillis()
        // Fires before the client is created, so the listener sees a start even when the factory
        // returns null.
        connectionStateListener.onConnectionStart()
        aegonWebSocket = AegonWebSocketFactory.createAndStart(
            request,
            object : AegonWebSocketListener {
                override fun onClosed(
                    client: AegonWebSocketClient,
                    code: AegonWebSocketErrorCode,
                    reason: String?,
                    wasClean: Boolean
                ) {
                    LiveStreamLogger.debugLog(getLogTag(), "onClosed", "WebSocket closed: $code / $reason, wasClean: $wasClean")
                    // The wasClean flag from the library is passed through unchanged as
                    // onDisconnected.
                    handleConnectionClosed(wasClean)
                }

                override fun onClosing(
                    client: AegonWebSocketClient,
                    code: AegonWebSocketErrorCode,
                    reason: String?
                ) {
                    LiveStreamLogger.debugLog(getLogTag(), "onClosing", "WebSocket closing: $code / $reason")
                }

                override fun onFailure(
                    client: AegonWebSocketClient,
                    code: AegonWebSocketErrorCode,
                    error: String
                ) {
                    LiveStreamLogger.debugLog(getLogTag(), "onFailure",
                        "WebSocket connection failed: code=${code}, error=$error, url: ${client.request.url}")
                    // Keeps the URL that failed so that serverUrl can report it after the failure.
                    realUrl = client.request.url  // 保存连接失败时使用的URL
                    handleConnectionFailure()
                }

                override fun onMessage(client: AegonWebSocketClient, message: AegonWebSocketMessage) {
                    // Binary frames with a payload go to the consumer with the library's receive
                    // timestamp; a null payload is dropped, and text frames are only logged.
                    if (message.isBinary) {
                        message.binary?.let { binary ->
                            onMessageReceived.invoke(binary, message.recvTimestampMs)
                        }
                    } else {
                        LiveStreamLogger.debugLog(getLogTag(), "onMessage", "Received text message: ${message.text}")
                    }
                }

                override fun onOpen(client: AegonWebSocketClient, response: AegonWebSocketResponse) {
                    LiveStreamLogger.debugLog(getLogTag(), "onOpen",
                        "WebSocket connection established, url: ${response.url}, loadTimingInfo: ${response.loadTimingInfo}")
                    realUrl = response.url
                    // The success time pairs with requestConnectTimeMs from the same attempt to
                    // give the connect cost.
                    wsConnectCostTime.connectSuccessTimeMs = System.currentTimeMillis()
                    wsConnectCostTime.aegonLoadTimingInfo = response.loadTimingInfo
                    connectionStateListener.onConnected()
                }
            },
            true
        )
        // A null client is only logged: the listener has already had onConnectionStart and gets no
        // failure callback from here.
        if (aegonWebSocket == null) {
            LiveStreamLogger.debugLog(getLogTag(), "connectInternal", "AegonWebSocketFactory.createAndStart failed")
        }
    }

    /**
     * 断开WebSocket连接
     */
    fun disconnect() {
        LiveStreamLogger.debugLog(getLogTag(), "disconnect", "Disconnecting WebSocket")
        // Leaves isExited and webSocketParam untouched, so reconnect can still reuse the stored
        // parameters afterwards.
        aegonWebSocket?.close(AegonWebSocketErrorCode.CODE_NORMAL, "Normal close")
        aegonWebSocket?.destroy()
        aegonWebSocket = null
        realUrl = null
    }

    /**
     * 强制退出，不再自动重连
     */
    fun forceExit() {
        LiveStreamLogger.debugLog(getLogTag(), "forceExit", "Force exiting WebSocket")
        // The flag is set before disconnecting, so a reconnect call that arrives during teardown
        // is refused.
        isExited.set(true)
        disconnect()
    }

    /**
     * 检查是否已退出
     */
    fun hasExited(): Boolean {
        return isExited.get()
    }

    /**
     * 检查是否已连接
     */
    fun isConnected(): Boolean {
        return aegonWebSocket?.state == AegonWebSocketClient.State.OPEN
    }

    /**
     * 检查是否正在连接中
     */
    fun isConnecting(): Boolean {
        return aegonWebSocket?.state == AegonWebSocketClient.State.CONNECTING
    }

    /**
     * 手动重连
     */
    fun reconnect() {
        if (hasExited()) {
            LiveStreamLogger.debugLog(getLogTag(), "reconnect", "Cannot reconnect - manager has exited")
            return
        }

        LiveStreamLogger.debugLog(getLogTag(), "reconnect", "Attempting to reconnect")

        // Disconnecting first clears the client, so the guard in connectInternal does not see it
        // as connecting or open and skip the attempt.
        disconnect()
        webSocketParam?.let { url ->
            connectInternal(url)
        }
    }

    /**
     * 发送二进制消息
     */
    fun sendBinaryMessage(message: SocketMessages.SocketMessage, onSent: ((Long) -> Unit)? = null): Boolean {
        val aegon = aegonWebSocket
        // Sending is attempted only in the OPEN state; otherwise the method returns false without
        // serializing the message.
        if (aegon == null || aegon.state != AegonWebSocketClient.State.OPEN) {
            LiveStreamLogger.debugLog(getLogTag(), "sendBinaryMessage",
                "WebSocket not connected, cannot send binary message payloadType: ${message.payloadType}")
            return false
        }
        val data = AegonWebSocketMessage.createBinary(MessageNano.toByteArray(message))
        // The send callback is registered only when onSent is given, and it forwards the timestamp
        // the library reports for the send.
        onSent?.let { cb ->
            data.setCallback("", object : AegonWebSocketMessageCallback {
                override fun onMessageSend(tag: String, timestampMs: Long) {
                    cb(timestampMs)
                }
            })
        }
        val success = aegon.send(data)
        LiveStreamLogger.debugLog(getLogTag(), "sendBinaryMessage",
            "payloadType: ${message.payloadType}, success: $success")

        return success
    }

    private fun getTimeOutMs(): Long {
        // A positive value in the shared context wins; for example 0 or -1 there gives the 6000 ms
        // default.
        return if (LiveLongConnectionContext.sLiveLongConnectWebSocketTimeoutMs > 0) {
            LiveLongConnectionContext.sLiveLongConnectWebSocketTimeoutMs
        } else {
            CONNECT_TIMEOUT
        }
    }

    /**
     * 生成唯一标识
     */
    private fun getLogTag(): String {
        // liveStreamId is called on every log line, so the tag shows the current stream id, for
        // example "WebSocketConnectionManager-index-0-liveStreamId: " followed by the id.
        return "$TAG-index-${managerIndex}-liveStreamId: ${liveStreamId.invoke()}"
    }

    private fun handleConnectionClosed(wasClean: Boolean) {
        connectionStateListener.onDisconnected(wasClean)
    }

    private fun handleConnectionFailure() {
        // With stage cost statistics enabled a failure is reported as onConnectionFail; otherwise
        // it is reported as an unclean disconnect.
        if (LiveLongConnectionContext.sIsEnableStageCostTimeStatistic) {
            connectionStateListener.onConnectionFail()
        } else {
            connectionStateListener.onDisconnected(false)
        }
    }
}
