/*
 * Describes one bridge call by namespace, method name, raw params and options, plus mutable
 * timing, outcome, retry and statistics fields; context lookups go to the parent when present,
 * otherwise to the global context.
 */
package com.kwai.bridge.context

import com.kwai.bridge.config.BridgeOptions
import com.kwai.bridge.finder.BridgeSource
import com.kwai.bridge.statistics.BridgeStatistics

/**
 * Building it calls parent.updateParent(globalContext) through the superclass init.
 */
class BridgeCallContext(
    parent: BridgeContext?,
    globalContext: BridgeContext,
    val nameSpace: String,
    val methodName: String,
    val params: String,
    val config: BridgeOptions? = null
) : ChainedBridgeContext(first = parent, second = globalContext) {
    var source: BridgeSource = BridgeSource.UN_KNOW
    var startTime: Long = 0
    var endTime: Long = 0
    var queueTime: Long = 0
    var sendTime: Long = 0
    var receiveTime: Long = 0
    var timeout: Long = 0
    var error: Throwable? = null
    var success: Boolean = false
    var sourceName: String? = null
    var statistics: BridgeStatistics? = null
    var duration: Long = 0
    var processTime: Long = 0
    var callbackTime: Long = 0
    var waitTime: Long = 0
    /**
     * Reading tag before any assignment throws UninitializedPropertyAccessException.
     */
    lateinit var tag: String

    var retryCount: Long = 0
}
