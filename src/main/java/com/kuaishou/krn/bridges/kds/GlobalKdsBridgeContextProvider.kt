package com.kuaishou.krn.bridges.kds

import com.kuaishou.krn.KrnManager

object GlobalKdsBridgeContextProvider {

    // Wraps the context registered in the KRN config tags, falling back to the global one
    private val mDefaultGlobalKdsBridgeContext : InnerKdsBridgeContext by lazy {
        // The tag may be absent, giving null, but a value of any other type throws
        // ClassCastException here; being lazy, the lookup runs once on first get().
        val globalBridgeContextVirtualNode = KrnManager.get()
            .krnConfig.tags["KDS_BRIDGE_CONTEXT"] as KdsBridgeContext?
        val globalKdsBridgeContext = GlobalKdsBridgeContext()
        InnerKdsBridgeContext(globalBridgeContextVirtualNode, globalKdsBridgeContext)
    }

    fun get(): KdsBridgeContext {
        return mDefaultGlobalKdsBridgeContext
    }
}
