/*
 * Implements the LiveLongConnection contract over a WebSocket by wiring a message processor,
 * cache, dispatcher, connection manager and enter-room, heartbeat and reconnect managers, all
 * built once in the constructor. Incoming binary frames from the connection manager are parsed,
 * posted to the runnable pipeline, optionally cached, and handed to the dispatcher, which routes
 * them to registered SC message and payload listeners. Outgoing frames (pause, bad-network
 * notices, heartbeats, processor sends) all go through connectionManager.sendBinaryMessage.
 * resume() rebuilds the connection params and a fresh pipeline before forcing a connect, while
 * forceExit() marks the instance exited so pause, bad-network and reconnect calls are ignored
 * until the next resume.
 */
package com.kuaishou.live.websocket

import com.google.gson.JsonObject
import com.google.protobuf.nano.MessageNano
import com.kuaishou.android.live.model.Race
import com.kuaishou.common.netty.NanoSocketMessageUtil
import com.kuaishou.live.longconnection.LiveLongConnection
import com.kuaishou.live.longconnection.LiveLongConnectionContext
import com.kuaishou.live.longconnection.connector.LiveRaceParams
import com.kuaishou.live.longconnection.connector.LongConnectionParams
import com.kuaishou.live.longconnection.connector.RunnablePipeline
import com.kuaishou.live.longconnection.exception.LiveLongConnectionServerException
import com.kuaishou.live.longconnection.listener.LongConnectStatusListener
import com.kuaishou.live.longconnection.listener.PayloadListener
import com.kuaishou.live.longconnection.listener.SCMessageListener
import com.kuaishou.live.longconnection.listener.SCMessageStickyListener
import com.kuaishou.live.longconnection.logger.ConnectionSumStatistics
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.longconnection.perf.MessageCostTimes
import com.kuaishou.live.longconnection.utils.ErrorCodeUtils
import com.kuaishou.live.longconnection.utils.HandlerUtils
import com.kuaishou.live.longconnection.zstd.LiveDictConfig
import com.kuaishou.live.websocket.logger.WsEnterRoomCostTime
import com.kuaishou.live.websocket.manager.AegonWebSocketConnectionManager
import com.kuaishou.live.websocket.manager.EnterRoomManager
import com.kuaishou.live.websocket.manager.HeartbeatManager
import com.kuaishou.live.websocket.manager.MessageCacheManager
import com.kuaishou.live.websocket.manager.ReconnectManager
import com.kuaishou.live.websocket.manager.WebSocketParam
import com.kuaishou.live.websocket.message.MessageDispatcher
import com.kuaishou.live.websocket.message.MessageProcessor
import com.kuaishou.livestream.message.nano.LiveStreamMessages
import com.kuaishou.socket.nano.SocketMessages
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * WebSocket long connection implementation
 */
class LiveWebSocketImpl(private val liveLongConnectionContext: LiveLongConnectionContext) : LiveLongConnection {
    companion object {
        private const val TAG = "LiveWebSocketImpl"
        /**
         * Shared counter across all instances, read and incremented once per construction, so the
         * first instance gets index 0, the next 1, and so on.
         */
        private var sManagerIndex = 0
    }

    /**
     * These lateinit components are all assigned by initializeComponents from the init block, so
     * they are set before the constructor returns.
     */
    internal lateinit var connectionManager: AegonWebSocketConnectionManager
    private lateinit var messageProcessor: MessageProcessor
    internal lateinit var messageCacheManager: MessageCacheManager
    internal lateinit var messageDispatcher: MessageDispatcher

    internal lateinit var enterRoomManager: EnterRoomManager
    internal lateinit var heartbeatManager: HeartbeatManager
    internal lateinit var reconnectManager: ReconnectManager
    /**
     * Distinct per instance; it appears in logTag and is passed to the dispatcher so logs from
     * several connections can be told apart.
     */
    private val managerIndex = sManagerIndex++
    
    private var isExited = false
    /**
     * While true, isConnected() reports false even if the socket itself is open, which also lets
     * resume() proceed past its already-connected check.
     */
    internal var isClientException: Boolean = false

    /**
     * Copy-on-write, so listeners can be added or removed while another thread iterates the list
     * without a ConcurrentModificationException.
     */
    internal val statusListeners = CopyOnWriteArrayList<LongConnectStatusListener>()
    /**
     * Read by message tasks on the pipeline; written at construction, on each pipeline rebuild and
     * by the task that setEnableCacheMessage posts.
     */
    private val enableCacheMessage = AtomicBoolean(false)
    /**
     * Set once an SCError carries a live-end or auth code; nothing in this class resets it, so
     * reconnect() stays a no-op for the rest of this instance's life.
     */
    private var disableReconnent = false
    internal val connectionSumStatistics: ConnectionSumStatistics = ConnectionSumStatistics()
    private val messageCostTimes = MessageCostTimes()

    /**
     * Null until the first resume(); the processor's dictionary-config lambda reads it with a safe
     * call and gets null before then.
     */
    internal var longConnectionParams: LongConnectionParams? = null
    /**
     * Replaced by a new, started instance each time initRunnablePipeline runs, after the old one
     * is quit.
     */
    internal var runnablePipeline = RunnablePipeline()
    internal var wsEnterRoomCostTime = WsEnterRoomCostTime() //long connection enter room time
    /**
     * Read lazily through HeartbeatTypeCallback objects, so setHeartbeatType takes effect on the
     * next read without rebuilding the params.
     */
    internal var heartbeatType = 0
    /**
     * True only after pause(1); any other pause type and every resume() set it back to false.
     */
    private var hasAuthorPauseCalled = false

    // ==================== Pipeline Provider ====================
    interface PipelineProvider {
        val pipeline: RunnablePipeline
    }

    /**
     * Handed to the enter-room, heartbeat and reconnect managers and used here for every post,
     * clear and quit on the pipeline.
     */
    internal val pipelineProvider = LiveWebSocketImplPipelineProviderClosure(this)

    internal val internalStatusListener = LiveWebSocketImplInternalStatusListenerClosure(this)

    // Connection state listener implementation
    private val connectionStateListener = LiveWebSocketImplConnectionStateListenerClosure(this)

    /**
     * Runs after the property initializers above it, so pipelineProvider, internalStatusListener
     * and connectionStateListener already exist when components are built; listeners are
     * registered last because registration needs messageDispatcher.
     */
    init {
        connectionSumStatistics.longConnection = this
        initializeComponents()
        registerSystemListeners()
    }

    /**
     * Create server URI info for statistics
     */
    internal fun createServerUriInfo(): LongConnectionParams.ServerUriInfo? {
        // Returns null unless both the connection manager's URL and the context's WebSocket group
        // are known.
        val serverUrl = connectionManager.serverUrl
        val group = liveLongConnectionContext.getWebSocketGroup()
        return if (serverUrl != null && group != null) {
            LongConnectionParams.ServerUriInfo(serverUrl, group)
        } else {
            null
        }
    }

    /**
     * Dispatch sticky message to newly registered listeners
     */
    private fun <T : MessageNano> dispatchStickyMessage(commandType: Int, listener: SCMessageListener<T>, onlyOnce: Boolean) {
        // Both the context-wide switch and the listener's own sticky flag must be on; otherwise
        // nothing is replayed.
        if (!liveLongConnectionContext.mIsStickyMessageEnabled || !listener.isSticky()) {
            return
        }

        // Posted rather than run inline so the replay is ordered with message tasks already queued
        // on the pipeline.
        pipelineProvider.pipeline.post(LiveWebSocketImplDispatchStickyMessageClosure(this, commandType, listener, onlyOnce))
    }

    /**
     * Get log tag with index and live stream ID
     */
    internal val logTag: String
        get() = TAG + "-index-" + managerIndex + "-liveStreamId: " + liveLongConnectionContext.getLiveStreamId()

    // ==================== Message Handling ====================
    /**
     * Handle binary data received from the connection
     */
    private fun handleBinaryMessage(
        data: ByteArray, 
        messageReceivedTimeMS: Long
    ) {
        // Parsing runs on the caller's thread; a frame the processor cannot parse (null result) is
        // dropped before anything is queued.
        val socketMessage = messageProcessor.parseBinaryData(data) ?: return

        pipelineProvider.pipeline.post(object : Runnable {
            override fun run() {
                // With caching on, the message is both stored and still dispatched, flagged
                // isFromCache true; with caching off it is dispatched with false.
                var cached = false
                if (enableCacheMessage.get()) {
                    messageCacheManager.cacheSocketMessage(socketMessage)
                    cached = true
                }
                handleSocketMessage(socketMessage, false, cached, messageReceivedTimeMS)
            }
        })
    }

    /**
     * Handle SCMessage including business message
     */
    internal fun handleSocketMessage(
        socketMessage: SocketMessages.SocketMessage, 
        isReplay: Boolean, 
        isFromCache: Boolean, 
        messageReceivedTimeMS: Long
    ) {
        // isReplay and isFromCache are passed through unchanged; handleBinaryMessage always passes
        // isReplay false.
        messageDispatcher.dispatchMessage(socketMessage, isReplay, isFromCache, messageReceivedTimeMS)
    }

    /**
     * Initialize long connection parameters
     */
    private fun initLongConnectionParams() {
        // Built fresh on every resume() with a LiveRaceParams holding only the context attachment;
        // the heartbeat callback defers reading heartbeatType until asked.
        longConnectionParams = LongConnectionParams.buildLongConnectionParams(
            liveLongConnectionContext,
            LiveRaceParams(null, liveLongConnectionContext.getAttach()),
            connectionSumStatistics,
            messageCostTimes,
            object : LongConnectionParams.HeartbeatTypeCallback {
                override fun getHeartbeatType(): Int {
                    return this@LiveWebSocketImpl.heartbeatType
                }
            }
        )
    }

    /**
     * Initialize runnable pipeline
     */
    private fun initRunnablePipeline() {
        // The old pipeline is quit before being replaced, so tasks it still held are not carried
        // into the new connection.
        runnablePipeline.quit()
        runnablePipeline = RunnablePipeline()
        // The cache flag is reread from the context, since a change posted to the old pipeline
        // may never have run.
        enableCacheMessage.set(liveLongConnectionContext.mEnableCacheMessage)
        // Started only after the cache flag is refreshed, so the first message task on the new
        // pipeline sees the current setting.
        runnablePipeline.start()
    }

    /**
     * Initialize all components
     */
    private fun initializeComponents() {
        // Seeds the cache flag from the context so messages arriving before any
        // setEnableCacheMessage call follow the context's setting.
        enableCacheMessage.set(liveLongConnectionContext.mEnableCacheMessage)
        
        // Initialize message processor
        messageProcessor = MessageProcessor(
            liveStreamId = object : Function0<String> {
                override fun invoke(): String {
                    return liveLongConnectionContext.getLiveStreamId()
                }
            },
            getLiveDictConfig = object : Function0<LiveDictConfig?> {
                override fun invoke(): LiveDictConfig? {
                    // Null before the first resume(), since longConnectionParams is not built
                    // until then.
                    return longConnectionParams?.liveDictConfig 
                }
            },
            onSendMessage = object : Function1<SocketMessages.SocketMessage, Unit> {
                override fun invoke(socketMessage: SocketMessages.SocketMessage) {
                    // Frames the processor needs to send are written through the same connection
                    // manager as every other outgoing message.
                    connectionManager.sendBinaryMessage(socketMessage)
                }
            },
            zstdDeCompressFailedListener = LiveWebSocketImplInitializeComponentsZstdDeCompressFailedListenerClosure(this)
        )

        // Initialize message cache manager
        messageCacheManager = MessageCacheManager(
            LiveWebSocketImplInitializeComponentsClosure4(this)
        )

        // Initialize message dispatcher
        messageDispatcher = MessageDispatcher(
            liveStreamId = object : Function0<String> {
                override fun invoke(): String {
                    return liveLongConnectionContext.getLiveStreamId()
                }
            },
            messageProcessor = messageProcessor,
            messageCostTimes = messageCostTimes,
            managerIndex = managerIndex
        )

        // Initialize connection manager
        connectionManager = AegonWebSocketConnectionManager(
            liveStreamId = object : Function0<String> {
                // The lambdas re-read the live stream ID on each call, so a change in the context
                // is seen without rebuilding this manager.
                override fun invoke(): String {
                    return liveLongConnectionContext.getLiveStreamId()
                }
            },
            onMessageReceived = object : Function2<ByteArray, Long, Unit> {
                override fun invoke(data: ByteArray, receivedTime: Long) {
                    // Every received frame enters handleBinaryMessage together with its receive
                    // timestamp, which later reaches the dispatcher for cost timing.
                    handleBinaryMessage(data, receivedTime)
                }
            },
            connectionStateListener = connectionStateListener
        )

        // Initialize enter room manager
        enterRoomManager = EnterRoomManager(
            statusListener = internalStatusListener,
            pipelineProvider = pipelineProvider,
            messageSender = LiveWebSocketImplInitializeComponentsClosure8(this),
            lastErrorCode = object : Function0<Int> {
                // Supplied as lambdas so the enter-room manager reads the latest error code and
                // retry count from the statistics at the moment it needs them.
                override fun invoke(): Int {
                    return connectionSumStatistics.getLastErrorCode()
                }
            },
            reconnectCount = object : Function0<Int> {
                override fun invoke(): Int {
                    return connectionSumStatistics.getRetryCount()
                }
            }
        )

        // Initialize heartbeat manager
        heartbeatManager = HeartbeatManager(
            liveStreamId = object : Function0<String?> {
                override fun invoke(): String? {
                    return liveLongConnectionContext.getLiveStreamId()
                }
            },
            heartbeatTypeCallback = object : LongConnectionParams.HeartbeatTypeCallback {
                override fun getHeartbeatType(): Int {
                    return this@LiveWebSocketImpl.heartbeatType
                }
            },
            statusListener = internalStatusListener,
            pipelineProvider = pipelineProvider,
            messageSender = object : Function1<SocketMessages.SocketMessage, Unit> {
                override fun invoke(socketMessage: SocketMessages.SocketMessage) {
                    // Heartbeats go straight to the connection manager; they are not routed
                    // through the message processor.
                    connectionManager.sendBinaryMessage(socketMessage)
                }
            }
        )

        // Initialize reconnect manager
        reconnectManager = ReconnectManager(
            connectionSumStatistics = connectionSumStatistics,
            pipelineProvider = pipelineProvider,
            statusListener = internalStatusListener,
            doReconnect = object : Function0<Unit> {
                override fun invoke() {
                    // This performs the socket-level reconnect for ReconnectManager; the public
                    // reconnect() of this class instead goes through the UI thread and the exit
                    // checks first.
                    connectionManager.reconnect()
                }
            }
        )
    }

    /**
     * Check if connection is in progress
     */
    private fun isConnecting(): Boolean {
        // Delegates entirely to the connection manager; used by resume() to avoid starting a
        // second connect.
        return connectionManager.isConnecting()
    }

    /**
     * Register system listeners
     */
    private fun registerSystemListeners() {
        // Listen to enter room response
        registerSCMessageListener(300, LiveStreamMessages.SCEnterRoomAck::class.java, LiveWebSocketImplRegisterSystemListenersClosure(this))
        // Listen to heartbeat response
        registerSCMessageListener(
            101, 
            SocketMessages.SCHeartbeatAck::class.java, 
            object : SCMessageStickyListener<SocketMessages.SCHeartbeatAck> {
                // These system listeners use the three-argument overload, so they are registered
                // with onlyOnce set to true.
                override fun onMessageReceived(scHeartbeatAck: SocketMessages.SCHeartbeatAck) {
                    heartbeatManager.handleHeartBeatAck(scHeartbeatAck)
                }
            }
        )
        // Listen to error message
        registerSCMessageListener(
            103, 
            SocketMessages.SCError::class.java, 
            object : SCMessageStickyListener<SocketMessages.SCError> {
                override fun onMessageReceived(scError: SocketMessages.SCError) {
                    // The code is recorded before the flag check so the statistics and the later
                    // enter-room lambda see it even when reconnect is then blocked.
                    LiveStreamLogger.debugLog(logTag, "receive SCError, scError.code: " + scError.code)
                    connectionSumStatistics.setLastErrorCode(scError.code)
                    connectionSumStatistics.onSCError(scError)
                    // For example, a live-end code sets the flag, and a later reconnect() returns
                    // at its guard without asking reconnectManager to retry.
                    if (ErrorCodeUtils.isLiveEndError(scError.code) || ErrorCodeUtils.isAuthError(scError.code)) {
                        disableReconnent = true
                    }
                    // Other error codes still reach the status listener, but leave reconnecting
                    // allowed.
                    internalStatusListener.onServerException(LiveLongConnectionServerException(
                        scError.code, 
                        scError.subCode, 
                        scError.msg, 
                        scError.minDelayMs, 
                        scError.maxDelayMs
                    ))
                }
            }
        )
        
        // Listen to first feed push for statistics
        registerSCMessageListener(
            310,
            LiveStreamMessages.SCFeedPush::class.java,
            object : SCMessageStickyListener<LiveStreamMessages.SCFeedPush> {
                override fun onMessageReceived(scFeedPush: LiveStreamMessages.SCFeedPush) {
                    // Called on every SCFeedPush received; any first-only logic lives in
                    // ConnectionSumStatistics.
                    connectionSumStatistics.onFirstFeedReceived()
                }
            }
        )
    }

    // ==================== LiveLongConnection Interface Implementation ====================

    override fun addPayloadListener(listener: PayloadListener?) {
        // Null listeners are ignored here and in the other add, remove and register methods.
        listener?.let { messageDispatcher.addPayloadListener(it) }
    }

    override fun clearAllListener() {
        // Clears both the status listeners held here and the dispatcher's listeners in one call;
        // listeners needed afterwards must be registered again.
        statusListeners.clear()
        messageDispatcher.clearAllListeners()
    }

    override fun disconnect() {
        LiveStreamLogger.debugLog(logTag, "disconnect", "Disconnecting WebSocket")
        
        // The heartbeat stops first and queued pipeline tasks are dropped, so no heartbeat or
        // pending message work runs against a socket that is being closed.
        heartbeatManager.stopHeartbeat()
        pipelineProvider.pipeline.clear()
        // Does not set isExited, so after a plain disconnect reconnect() and pause() still act.
        connectionManager.disconnect()
    }

    override fun exitImmediately() {
        forceExit()
    }

    override fun forceExit() {
        LiveStreamLogger.debugLog(logTag, "forceExit", "Force exiting WebSocket")
        // Set before teardown so a reconnect task already posted to the UI thread sees the exit
        // when it runs and returns.
        isExited = true
        disconnect()
        connectionManager.forceExit()
        // The pipeline is quit outright; only resume() creates a usable one again.
        pipelineProvider.pipeline.quit()
        
        // The exit callback is reported only when the static stage-cost statistics switch is on.
        if (LiveLongConnectionContext.sIsEnableStageCostTimeStatistic) {
            internalStatusListener.onConnectionExit()
        }
    }

    override fun getConnectionStatistics(): ConnectionSumStatistics {
        return connectionSumStatistics
    }

    override fun getCurrentServerUriInfo(): LongConnectionParams.ServerUriInfo? {
        return connectionSumStatistics.getCurrentServerUriInfo()
    }

    override fun getHorseRace(): Race {
        // Returns a new empty Race on each call.
        return Race() // WebSocket does not support horse racing
    }

    override fun getMessageCostTime(): JsonObject {
        return messageCostTimes.getMessageCostTimes()
    }

    override fun hasAuthorPauseCalled(): Boolean {
        return hasAuthorPauseCalled
    }

    override fun hasExited(): Boolean {
        return isExited
    }

    override fun isConnected(): Boolean {
        // Needs both an open socket and no client-side exception flag.
        return connectionManager.isConnected() && !isClientException
    }

    override fun markCurrentServerUriFailed() {
        LiveStreamLogger.debugLog(logTag, "markCurrentServerUriFailed", "markCurrentServerUriFailed not supported in WebSocket implementation")
    }

    override fun notifyBadNetworkEvent() {
        // Ignored after forceExit; otherwise a timestamped notice is packed under command 203 and
        // sent, whatever the current connection state.
        if (hasExited()) {
            return
        }
        
        val csAuthorPushTrafficZero: LiveStreamMessages.CSAuthorPushTrafficZero = LiveStreamMessages.CSAuthorPushTrafficZero()
        csAuthorPushTrafficZero.time = System.currentTimeMillis()
        val builtMessage: SocketMessages.SocketMessage = NanoSocketMessageUtil.pack(csAuthorPushTrafficZero, 203)
        connectionManager.sendBinaryMessage(builtMessage)
    }

    override fun pause(pauseType: Int) {
        if (hasExited()) {
            return
        }
        
        LiveStreamLogger.debugLog(logTag, "pause", "Pausing WebSocket connection with pauseType: " + pauseType)
        // For example, pause(1) sets the flag and a later pause(2) clears it, while both still
        // send a CSUserPause.
        hasAuthorPauseCalled = (pauseType == 1)

        val csUserPause = LiveStreamMessages.CSUserPause()
        csUserPause.pauseType = pauseType
        csUserPause.time = System.currentTimeMillis()
        val builtMessage: SocketMessages.SocketMessage = NanoSocketMessageUtil.pack(csUserPause, 201)

        connectionManager.sendBinaryMessage(builtMessage)
    }

    override fun reconnect() {
        // The exit and live-end checks run inside the posted task, so a forceExit or SCError
        // arriving between posting and running still blocks the reconnect.
        HandlerUtils.runOnUiThread(object : Runnable {
            override fun run() {
                if (hasExited() || disableReconnent) {
                    LiveStreamLogger.debugLog(logTag, "reconnect", "WebSocket already exited or live end, ignore")
                    return
                }
                reconnectManager.reconnect()
            }
        })
    }

    override fun registerLongConnectStatusListener(listener: LongConnectStatusListener?) {
        listener?.let { statusListeners.add(it) }
    }

    override fun <T : MessageNano> registerSCMessageListener(commandType: Int, clazz: Class<T>, listener: SCMessageListener<T>?) {
        registerSCMessageListener(commandType, clazz, listener, true)
    }

    override fun removePayloadListener(listener: PayloadListener?) {
        listener?.let { messageDispatcher.removePayloadListener(it) }
    }

    override fun resume() {
        LiveStreamLogger.debugLog(logTag, "resume", "Resuming WebSocket connection")
        
        // An isClientException connection does not count as connected, so resume() rebuilds and
        // reconnects in that case.
        if (isConnecting() || isConnected()) {
            LiveStreamLogger.debugLog(logTag, "connect", "WebSocket already connecting or connected, ignore")
            return
        }

        // Clearing isExited re-enables pause, bad-network and reconnect calls that forceExit had
        // disabled.
        isExited = false
        hasAuthorPauseCalled = false
        
        // Initialize parameters
        initLongConnectionParams()
        // Params must exist before connecting, since the processor reads its dictionary config
        // from them.
        initRunnablePipeline()
        
        // Connect
        connectionManager.forceConnect(
            WebSocketParam(
                liveLongConnectionContext.getWebSocketGroup(),
                liveLongConnectionContext.getWebSocketUrl(),
                liveLongConnectionContext.enableWebSocketWss(),
                liveLongConnectionContext.mTraceContext
            )
        )
        
        // Called after forceConnect so reconnectManager stops its own reconnect work once this
        // fresh connect has started.
        reconnectManager.stopReconnect()
    }

    override fun sendVoipSignal(param: ByteArray?) {
        // WebSocket implementation does not support VOIP signaling
        LiveStreamLogger.debugLog(logTag, "sendVoipSignal", "sendVoipSignal not supported in WebSocket implementation")
    }

    override fun setBlockPayloadTypeList(blockPayloadList: List<Int?>?) {
        // Passed straight to the dispatcher; any filtering by payload type happens there.
        messageDispatcher.setBlockPayloadTypeList(blockPayloadList)
    }

    override fun setEnableCacheMessage(enabled: Boolean) {
        // The context is updated at once so a pipeline rebuilt by resume() picks up the new value
        // even if the posted task never runs.
        liveLongConnectionContext.mEnableCacheMessage = enabled
        // The atomic flag is flipped on the pipeline so it is ordered with message tasks: messages
        // queued before this task are still cached, and turning caching off then flushes the cache
        // through dispatchSocketMessage.
        pipelineProvider.pipeline.post(object : Runnable {
            override fun run() {
                LiveStreamLogger.debugLog(logTag, "setEnableCacheMessage $enabled")
                enableCacheMessage.set(enabled)
                if (!enabled) {
                    messageCacheManager.dispatchSocketMessage()
                }
            }
        })
    }

    override fun setHeartbeatType(heartbeatType: Int) {
        // No sync is needed for the managers, since both HeartbeatTypeCallback objects read this
        // field each time they are asked.
        this.heartbeatType = heartbeatType
    }

    override fun unregisterLongConnectStatusListener(listener: LongConnectStatusListener?) {
        listener?.let { statusListeners.remove(it) }
    }

    override fun <T : MessageNano> unregisterSCMessageListener(commandType: Int, listener: SCMessageListener<T>?) {
        // Only the dispatcher is told; no sticky state is touched on removal.
        listener?.let { messageDispatcher.unregisterSCMessageListener(commandType, it) }
    }

    override fun <T : MessageNano> registerSCMessageListener(commandType: Int, clazz: Class<T>, listener: SCMessageListener<T>?, onlyOnce: Boolean) {
        listener?.let {
            // Registration happens before the sticky replay is posted, so the listener is already
            // known to the dispatcher when the replay runs.
            messageDispatcher.registerSCMessageListener(commandType, clazz, it, onlyOnce)
            dispatchStickyMessage(commandType, it, onlyOnce)
        }
    }

    override fun getConnectType(): String {
        // Fixed type string that callers can use to tell this implementation apart.
        return "WEBSOCKET"
    }

    /**
     * Horse racing has no counterpart here, so this does nothing.
     */
    override fun retryHorseRace() {}
}
