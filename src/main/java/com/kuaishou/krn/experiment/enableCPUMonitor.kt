/*
 * Reads the enableCPUMonitor switch, which falls back to false in getBoolean and when the switch
 * manager is null. A PatchProxy.apply result other than the PatchProxyResult class is returned
 * ahead of it.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * CPU监控启用
 */
internal object enableCPUMonitor : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, enableCPUMonitor::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("enableCPUMonitor", false) ?: false
    }
}
