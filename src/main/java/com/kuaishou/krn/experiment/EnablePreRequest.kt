/*
 * Reads the krnPreRequestEnable switch on each call, fetching the config again rather than caching
 * it, and defaults to enabled.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnablePreRequest : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnablePreRequest::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // With switchManager present the result is false only when getBoolean returns false; a
        // null switchManager gives true.
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnPreRequestEnable", true) ?: true
    }
}
