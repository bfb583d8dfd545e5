/*
 * Returns the kdsEnableRenderMonitor switch, off by default, and a hotfix patch can override the
 * result.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableRenderMonitor : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnableRenderMonitor::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // With no switchManager configured, this stays false.
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableRenderMonitor", false) ?: false
    }
}
