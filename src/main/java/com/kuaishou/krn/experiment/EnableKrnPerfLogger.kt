/*
 * Reports the krnEnableKrnPerfLogger switch as a Boolean, taken at each call from the switch
 * manager of the config returned by KrnInternalManager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableKrnPerfLogger : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableKrnPerfLogger::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // Yields false without a switch manager; otherwise returns the switch value, with false as
        // its fallback.
        return iKSwitch != null && iKSwitch.getBoolean("krnEnableKrnPerfLogger", false)
    }
}
