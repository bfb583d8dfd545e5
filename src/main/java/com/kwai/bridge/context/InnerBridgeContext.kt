/*
 * Holds the state of one bridge invocation: namespace, method, raw params and optional config.
 * Mutable timing, plugin, lookup and error fields are filled in while the call runs. The original
 * context takes precedence, and the global context serves as the fallback.
 */
package com.kwai.bridge.context

import com.kwai.bridge.config.InvokeConfig
import com.kwai.bridge.finder.BridgeSource
import com.kwai.bridge.statistics.GlobalStatistics

/**
 * 内部使用
 */
class InnerBridgeContext(
    originalContext: BridgeContext?,
    globalContext: BridgeContext,
    val nameSpace: String,
    val methodName: String,
    val params: String,
    val invokeConfig: InvokeConfig? = null
) : BridgeContextVirtualNode(originalContext, globalContext) {

    /**
     * 针对单个 bridge 的统计数据
     */
    var globalStatistics: GlobalStatistics? = null

    var preStartTime: Long = 0L

    var pluginLoadEndStatus: Int = 0

    var invokeStartTime: Long = 0L
    var invokeEndTime: Long = 0L
    var invokeCost: Long = 0L
    var globalInvokeCost: Long = 0L

    var lazyLoadStartTime = 0L
    var lazyLoadEndTime = 0L
    var lazyLoadCost = 0L

    var firstInvoke: Boolean = false

    var pluginStatus: Int = 0

    var throwable: Throwable? = null

    var pluginName: String? = null

    var findStartTime: Long = 0L

    var findEndTime: Long = 0L

    var findCost: Long = 0L

    /**
     * This stays UN_KNOW until the lookup records where the bridge was found.
     */
    var findFrom: BridgeSource = BridgeSource.UN_KNOW

    /**
     * This stays empty until a trace id is assigned.
     */
    var traceId: String = ""
}
