/*
 * Decides a Boolean that is true when the enableMemoryMonitor switch is on or when the debug
 * storage's memory profile panel flag is set. Both are read afresh on each call.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableMemoryMonitor : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableMemoryMonitor::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // The debug panel flag alone enables it, even with no switch manager. The flag is read
        // only when the switch part is false.
        return (iKSwitch != null && iKSwitch.getBoolean("enableMemoryMonitor", false)
                || KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled)
    }
}
