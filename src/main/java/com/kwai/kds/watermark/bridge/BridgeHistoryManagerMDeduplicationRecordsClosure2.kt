/*
 * Returns a new empty HashSet<String> on each invoke, unless PatchProxy.apply gives something
 * other than the PatchProxyResult class sentinel; that value is then cast and returned instead.
 */
package com.kwai.kds.watermark.bridge

import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object BridgeHistoryManagerMDeduplicationRecordsClosure2 : () -> HashSet<String> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): HashSet<String> {
        val patchProxyResult = PatchProxy.apply(
            this,
            BridgeHistoryManagerMDeduplicationRecordsClosure2::class.java,
            "1"
        )
        if (patchProxyResult != PatchProxyResult::class.java) {
            return patchProxyResult as HashSet<String>
        }
        return HashSet()
    }
}
