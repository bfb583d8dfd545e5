/*
 * Routes each socket message from a live stream connection to listeners keyed by its payload type.
 * A message first passes an optional block list; its decompressed payload then goes to raw payload
 * listeners on the UI thread twice, with the last flag true and then false, around the typed
 * dispatch. Typed dispatch parses the message into a MessageNano once and gives it to a
 * worker-thread group at once and to a main-thread group on the UI thread. Registration puts each
 * listener into one of two concurrent maps, chosen by needCallbackInMain, and registers a parser
 * for its type. Timed deliveries are recorded in messageCostTimes when it is set.
 */
package com.kuaishou.live.websocket.message

import com.google.protobuf.nano.MessageNano
import com.kuaishou.common.netty.NanoSocketMessageUtil
import com.kuaishou.live.longconnection.listener.PayloadListener
import com.kuaishou.live.longconnection.listener.PayloadListenerMap
import com.kuaishou.live.longconnection.listener.SCMessageListener
import com.kuaishou.live.longconnection.listener.SCMessageListenerGroup
import com.kuaishou.live.longconnection.logger.LiveStreamLogger
import com.kuaishou.live.longconnection.message.MessageNanoParser
import com.kuaishou.live.longconnection.perf.LivePerformanceTracer
import com.kuaishou.live.longconnection.perf.MessageCostTimes
import com.kuaishou.live.longconnection.utils.HandlerUtils
import com.kuaishou.socket.nano.SocketMessages.SocketMessage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import java.util.concurrent.ConcurrentHashMap

/**
 * liveStreamId is a function, so each log tag reads the current id. managerIndex is used only in
 * that tag.
 */
internal class MessageDispatcher(
    private val liveStreamId: () -> String,
    private val messageProcessor: MessageProcessor,
    internal val messageCostTimes: MessageCostTimes?,
    private val managerIndex: Int
) {

    /**
     * Groups in this map are called only inside runOnUiThread. The map is read there and written
     * by registration calls, so it is a concurrent map.
     */
    internal val scMessageListeners = ConcurrentHashMap<Int, SCMessageListenerGroup<*>>()
    /**
     * Groups in this map are called directly on the thread that calls dispatchMessage, before
     * anything is sent to the UI thread.
     */
    private val subThreadScMessageListeners = ConcurrentHashMap<Int, SCMessageListenerGroup<*>>()
        //1. 主线程监听
        //2. 子线程监听
        //3. 支持Payload 监听 仅主线程
    internal val payloadListeners = PayloadListenerMap()
    /**
     * When this is null, nothing is blocked. When it is set, any message whose payloadType is in
     * the list is dropped before decompression and before any listener sees it.
     */
    private var blockPayloadTypeList: List<Int?>? = null

    companion object {
        private const val TAG = "MessageDispatcher"
    }

    /**
     * Payload解析 只支持主线程
     */
    fun dispatchMessage(socketMessage: SocketMessage, isFromCache: Boolean, isInCachePeriod: Boolean, timestamp: Long) {

        // When PatchProxy reports that it handled the call, the method returns without running its
        // own body. The same check opens each method below.
        if (PatchProxy.isSupport(MessageDispatcher::class.java)
            && PatchProxy.applyVoidFourRefs(
                socketMessage,
                isFromCache,
                isInCachePeriod,
                timestamp,
                this, MessageDispatcher::class.java, "1"
            )
        ) {
            return
        }

        // Reading the field into a local once keeps the null check and contains() on the same
        // list, even if setBlockPayloadTypeList runs at the same moment.
        val blockList = blockPayloadTypeList
        if (blockList != null && blockList.contains(socketMessage.payloadType)) {
            LiveStreamLogger.debugLog(
                logTag, "dispatchMessage",
                "Payload blocked by blockPayloadTypeList: " +
                        socketMessage.payloadType
            )
            return
        }
        LiveStreamLogger.debugLog(
            logTag,
            "dispatchMessage",
            "payloadType: " + socketMessage.payloadType + ", " +
                    "isFromCache: " + isFromCache + ", isInCachePeriod: " + isInCachePeriod
        )

        // A null result only skips the raw payload listeners. Typed dispatch still runs, because
        // it parses the SocketMessage on its own.
        val uncompressPayload = messageProcessor.decompressPayload(socketMessage)

        //这里是支持原始的Payload解析,支持所有的Payload解析

        if (uncompressPayload != null) {
            // This first raw delivery passes true as the last argument and is not timed.
            HandlerUtils.runOnUiThread {
                payloadListeners.onPayloadReceived(
                    socketMessage.payloadType, uncompressPayload, isFromCache,
                    isInCachePeriod, true
                )
            }
        }

        //Parser解析
        dispatchToSCMessageListener(socketMessage, isFromCache, isInCachePeriod, timestamp)

        if (uncompressPayload != null) {
            // This second raw delivery passes false and is timed under a tag built from the type.
            // For example, payloadType 310 gives the tag "rawPayload:310".
            HandlerUtils.runOnUiThread {
                val tag = "rawPayload:" + socketMessage.payloadType
                val time = LivePerformanceTracer.trace(tag, Runnable {
                    payloadListeners.onPayloadReceived(
                        socketMessage.payloadType, uncompressPayload, isFromCache,
                        isInCachePeriod, false
                    )
                })
                val costTimes = messageCostTimes;
                if (costTimes != null) {
                    costTimes.addCostTimeIfNeed(tag, time)
                }
            }
        }
    }

    /**
     * Parses the message only when some group in either map wants its type. The one parsed object
     * goes to the worker-thread group first, then to the main-thread group.
     */
    private fun dispatchToSCMessageListener(
        message: SocketMessage,
        isFromCache: Boolean,
        isInCachePeriod: Boolean,
        timestamp: Long
    ) {

        if (PatchProxy.isSupport(MessageDispatcher::class.java)
            && PatchProxy.applyVoidFourRefs(
                message, isFromCache, isInCachePeriod, timestamp,
                this,
                MessageDispatcher::class.java,
                "2",
            )
        ) {
            return
        }

        // This early return skips parsing entirely when no group is registered for this type in
        // either map.
        if (subThreadScMessageListeners.get(message.payloadType) == null &&
            scMessageListeners.get(message.payloadType) == null
        ) {
            return
        }

        // A null parse result means neither group is called.
        val messageNano = messageProcessor.parseSocketMessage(message)
        @Suppress("UNCHECKED_CAST")
        val subThreadMessageListenerGroup =
            subThreadScMessageListeners.get(message.payloadType) as? SCMessageListenerGroup<MessageNano>
        if (messageNano != null && subThreadMessageListenerGroup != null) {
            subThreadMessageListenerGroup.onMessageReceived(messageNano, isFromCache, isInCachePeriod, timestamp)
        }

        HandlerUtils.runOnUiThread {
            @Suppress("UNCHECKED_CAST")
            val messageListenerGroup = scMessageListeners.get(message.payloadType) as? SCMessageListenerGroup<MessageNano>
            if (messageNano != null && messageListenerGroup != null) {
                // The simple class name of the parsed message is both the trace tag and the cost
                // key.
                val className = messageNano::class.java.getSimpleName()
                val time = LivePerformanceTracer.trace(className, Runnable {
                    messageListenerGroup.onMessageReceived(messageNano, isFromCache, isInCachePeriod, timestamp)
                })
                val costTimes = messageCostTimes
                if (costTimes != null) {
                    costTimes.addCostTimeIfNeed(className, time)
                }
            }
        }
    }

    /**
     * Replaces the whole filter. Passing null turns filtering off.
     */
    fun setBlockPayloadTypeList(blockList: List<Int?>?) {
        blockPayloadTypeList = blockList;
    }

    /**
     * Delivers one message to a single listener given by the caller, bypassing the groups, the
     * block list and the payload listeners. Only isFromCache picks the thread: cached messages are
     * posted to the UI thread, and live ones run on the calling thread.
     */
    fun <T : MessageNano> dispatchMessageForStickyListener(
        scMessageListener: SCMessageListener<T>,
        isFromCache: Boolean,
        socketMessage: SocketMessage
    ) {

        // Unlike most methods here, this one calls PatchProxy without an isSupport check first.
        if (PatchProxy.applyVoidObjectBooleanObject(
                MessageDispatcher::class.java, "3", this, scMessageListener, isFromCache, socketMessage
            )
        ) {
            return
        }

        // When parsing returns null, nothing is logged or delivered.
        val messageNano = messageProcessor.parseSocketMessage(socketMessage)
        if (messageNano != null) {
            LiveStreamLogger.debugLog(
                this.logTag,
                "dispatchMessageForStickyListener", "payloadType: " + socketMessage.payloadType
            )
            val className = messageNano::class.java.getSimpleName()
            if (isFromCache) {
                HandlerUtils.runOnUiThread {
                    val time = LivePerformanceTracer.trace(className, Runnable {
                        (scMessageListener as SCMessageListener<MessageNano>).onMessageReceived(
                            messageNano
                        )
                    })
                    val costTimes = this.messageCostTimes
                    if (costTimes != null) {
                        costTimes.addCostTimeIfNeed(className, time)
                    }

                }
            } else {
                val time = LivePerformanceTracer.trace(className, Runnable {
                    (scMessageListener as SCMessageListener<MessageNano>).onMessageReceived(messageNano)
                })
                val costTimes = messageCostTimes;
                if (costTimes != null) {
                    costTimes.addCostTimeIfNeed(className, time)
                }
            }
        }
    }

    /**
     * Adds the listener to the group for payloadType in the map chosen by needCallbackInMain. It
     * then registers a MessageNanoParser for tClass with NanoSocketMessageUtil, so
     * parseSocketMessage can decode that type.
     */
    fun <T : MessageNano> registerSCMessageListener(
        payloadType: Int,
        tClass: Class<T>,
        scMessageListener: SCMessageListener<T>,
        needCallbackInMain: Boolean
    ) {

        if (PatchProxy.isSupport(MessageDispatcher::class.java)
            && PatchProxy.applyVoidFourRefs(
                payloadType, tClass, scMessageListener, needCallbackInMain,
                this,
                MessageDispatcher::class.java,
                "4"
            )
        ) {
            return
        }

        LiveStreamLogger.debugLog(logTag, "registerSCMessageListener", "payloadType: $payloadType")
        // When a group already exists for this type in the chosen map, it is reused and tClass is
        // ignored for it. The parser below is still registered again on every call.
        val singleTypeListenerGroup = getOrCreateSCMessageListenerGroup(payloadType, tClass, needCallbackInMain)
        singleTypeListenerGroup.add(scMessageListener)
        NanoSocketMessageUtil.registerType(payloadType, MessageNanoParser(tClass))
    }

    fun <T : MessageNano> unregisterSCMessageListener(
        payloadType: Int, scMessageListener: SCMessageListener<T>
    ) {

        if (PatchProxy.applyVoidIntObject(
                MessageDispatcher::class.java, "5", this, payloadType, scMessageListener
            )
        ) {
            return
        }

        (scMessageListeners.get(payloadType) as? SCMessageListenerGroup<MessageNano>)?.remove(scMessageListener)
        (subThreadScMessageListeners.get(payloadType) as? SCMessageListenerGroup<MessageNano>)?.remove(scMessageListener)
    }

    fun addPayloadListener(listener: PayloadListener) {

        if (PatchProxy.applyVoidOneRefs(
                listener, this, MessageDispatcher::class.java, "6"
            )
        ) {
            return
        }
        // Payload listeners receive every decompressed payload that passes the block list,
        // whatever its type.
        payloadListeners.add(listener)
    }

    fun removePayloadListener(listener: PayloadListener) {

        if (PatchProxy.applyVoidOneRefs(
                listener, this, MessageDispatcher::class.java, "7"
            )
        ) {
            return
        }
        payloadListeners.remove(listener)
    }

    /**
     * Empties all three listener collections. The block list and the parser registrations in
     * NanoSocketMessageUtil are left as they are.
     */
    fun clearAllListeners() {

        if (PatchProxy.applyVoid(
                this, MessageDispatcher::class.java, "8"
            )
        ) {
            return
        }

        scMessageListeners.clear()
        subThreadScMessageListeners.clear()
        payloadListeners.clear()
    }

    /**
     * The PatchProxy result is returned as the group only when it is not the PatchProxyResult
     * class itself, which is the marker for "not handled".
     */
    private fun <T : MessageNano> getOrCreateSCMessageListenerGroup(
        payloadType: Int,
        tClass: Class<T>,
        needCallbackInMain: Boolean
    ): SCMessageListenerGroup<T> {

        if (PatchProxy.isSupport(MessageDispatcher::class.java)) {
            val result = PatchProxy.applyThreeRefs(
                payloadType, tClass, needCallbackInMain,
                this,
                MessageDispatcher::class.java,
                "9"
            )
            if (result != PatchProxyResult::class.java) {
                return result as SCMessageListenerGroup<T>
            }
        }

        val targetListenerMap = if (needCallbackInMain) scMessageListeners else subThreadScMessageListeners
        // getOrPut on a ConcurrentMap goes through putIfAbsent. Two racing registrations for one
        // type therefore end up sharing the stored group.
        return targetListenerMap.getOrPut(payloadType) {
            SCMessageListenerGroup(tClass)
        } as SCMessageListenerGroup<T>
    }

    /**
     * The tag is rebuilt on every access. For example, managerIndex 0 and stream id "abc" give
     * "MessageDispatcher-index-0-liveStreamId-abc".
     */
    private val logTag: String
        private get() {

            val result = PatchProxy.apply(
                this, MessageDispatcher::class.java, "10"
            )
            if (result != PatchProxyResult::class.java) {
                return result as String
            }

            return "MessageDispatcher-index-" + managerIndex + "-liveStreamId-" + liveStreamId.invoke()
        }
}
