/*
 * Combines a boolean switch from config with a local debug setting, so the monitor counts as
 * enabled when either one is true.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableUIMemoryMonitor : () -> Boolean{

    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, EnableUIMemoryMonitor::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }

        val value: Boolean = KrnInternalManager.getKrnConfig().switchManager
            ?.getBoolean("kdsEnableUIMemoryMonitor", false) ?: false

        // For example, the switch is false but the memory profile panel is enabled in debug
        // storage, so this returns true.
        return value || KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled
    }
}
