/*
 * Returns true when the KdsEnableAdvancedMemoryMonitor switch is on or the debug storage's memory
 * profile panel flag is set. A PatchProxy.apply result other than the PatchProxyResult class
 * bypasses both checks.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * runtime memory监控启用（调试面板开启内存分析时也启用）
 */
internal object enableAdvancedMemoryMonitor : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, enableAdvancedMemoryMonitor::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        // The parentheses keep ?: false bound to the switch lookup, and because || short-circuits,
        // KrnDebugStorage is read only when that lookup gives false.
        return (KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("KdsEnableAdvancedMemoryMonitor", false) ?: false)
            || KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled
    }
}
