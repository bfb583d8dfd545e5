/*
 * Reads a boolean switch that stays off by default, both for a missing key and a missing
 * switchManager, unless PatchProxy returns an overriding value.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object KdsEnableJsJankMonitor : () -> Boolean {

    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, KdsEnableJsJankMonitor::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }

        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableJsJankMonitor", false) ?: false
    }

}
