/*
 * Passes bridge calls to a BridgeHistoryManager. Each call that PatchProxy does not divert is
 * counted through record. Only calls on modules whose class lies outside com.facebook packages are
 * also appended, with their arguments, to the history list.
 */
package com.kwai.kds.watermark.bridge

import com.facebook.react.bridge.BaseJavaModule
import com.facebook.react.bridge.BridgeInvokeListener
import com.kwai.robust.PatchProxy

class BridgeHistoryManagerBridgeListenerClosure(private val manager: BridgeHistoryManager) : BridgeInvokeListener {
    override fun onBridgeInvoked(
        javaModule: BaseJavaModule,
        moduleName: String,
        methodName: String,
        args: Array<out Any>?
    ) {
        // When PatchProxy reports that it handled the call, nothing is counted or stored.
        if (PatchProxy.applyVoidFourRefs(
                javaModule,
                moduleName,
                methodName,
                args,
                this,
                BridgeHistoryManagerBridgeListenerClosure::class.java,
                "1"
            )
        )
            return

        manager.record(moduleName, methodName)
        // Framework modules are counted but not kept in the history list
        if (javaModule.javaClass.name.startsWith("com.facebook")) {
            return
        }
        manager.addToHistoryList(BridgeHistoryManager.BridgeRecord(moduleName, methodName, args))
    }
}
