/*
 * Decides a Boolean from the kdsEnableLeakDetector switch. Dev mode in KrnDebugStorage is checked
 * first and vetoes it, so the flag is off in dev mode whatever the switch says.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kuaishou.krn.storage.KrnDebugStorage
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableKdsLeakDetector : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableKdsLeakDetector::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        // Checked before the switch manager, so dev mode never reads the switch. Only a patch
        // result can get past this check.
        if (KrnDebugStorage.get().isDevModeEnabled) {
            return false
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        return iKSwitch != null && iKSwitch.getBoolean("kdsEnableLeakDetector", false)
    }
}
