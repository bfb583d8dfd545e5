/*
 * Returns a new empty ArrayList of BridgeHistoryManager.BridgeRecord on each invoke. If
 * PatchProxy.apply returns anything other than the PatchProxyResult class sentinel, that value is
 * cast unchecked to this list type and returned instead.
 */
package com.kwai.kds.watermark.bridge

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object BridgeHistoryManagerMHistoryListClosure2 : () -> ArrayList<BridgeHistoryManager.BridgeRecord> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): ArrayList<BridgeHistoryManager.BridgeRecord> {
        val patchProxyResult = PatchProxy.apply(
            this,
            BridgeHistoryManagerMHistoryListClosure2::class.java,
            "1"
        )
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as ArrayList<BridgeHistoryManager.BridgeRecord>
        }
        return ArrayList()
    }
}
