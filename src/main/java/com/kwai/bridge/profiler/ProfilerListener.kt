/*
 * Callbacks that mark the phases of one bridge call: start, find, lazy load, invoke and end. Each
 * hook has an empty default body, so an implementation overrides only the phases it measures.
 */
package com.kwai.bridge.profiler

import com.kwai.bridge.context.InnerBridgeContext

interface ProfilerListener {
    fun onBridgeStart(innerBridgeContext: InnerBridgeContext) {}
    fun onBridgeFindStart(innerBridgeContext: InnerBridgeContext) {}
    fun onBridgeFindEnd(innerBridgeContext: InnerBridgeContext) {}
    fun onBridgeLazyLoadStart(innerBridgeContext: InnerBridgeContext) {}
    fun onBridgeLazyLoadEnd(innerBridgeContext: InnerBridgeContext, hasInstance: Boolean) {}
    fun onBridgeInvokeStart(innerBridgeContext: InnerBridgeContext) {}
    fun onBridgeInvokeEnd(innerBridgeContext: InnerBridgeContext) {}
    fun onBridgeEnd(innerBridgeContext: InnerBridgeContext) {}
}
