/*
 * Gives each bridge invocation it receives a running number and passes the call on to a subclass
 * with that number.
 */
package com.kuaishou.krn.debug.faraday

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.BridgeInvokeListener
import com.kwai.robust.PatchProxy

abstract class IndexBridgeInvokeListener : BridgeInvokeListener {
    /**
     * Count of calls seen so far by this listener. It is a public var, so outside code can reset
     * or shift the numbering.
     */
    var index: Int = 0

    override fun onBridgeInvoked(
        baseJavaModule: BaseJavaModule?,
        moduleName: String?,
        methodName: String?,
        args: Array<out Any?>?
    ) {
        if (PatchProxy.applyVoidFourRefs(baseJavaModule, moduleName, methodName, args, this, IndexBridgeInvokeListener::class.java, "1")) return
        // The increment comes first, so the first call gets index 1, the second gets 2, and so on.
        onBridgeInvokedWithIndex(baseJavaModule, moduleName, methodName, args, ++index)
    }

    abstract fun onBridgeInvokedWithIndex(
        baseJavaModule: BaseJavaModule?,
        moduleName: String?,
        methodName: String?,
        args: Array<out Any?>?,
        index: Int
    )
}
