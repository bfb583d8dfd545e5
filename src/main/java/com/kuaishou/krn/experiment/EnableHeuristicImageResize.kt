/*
 * Reports the KdsEnableHeuristicImageResize switch as a Boolean, read from the current KRN config
 * each time the object is called as a function.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableHeuristicImageResize : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableHeuristicImageResize::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // Defaults to true, both when no switch manager is set and as the fallback value for the
        // key.
        return if (iKSwitch != null) iKSwitch.getBoolean("KdsEnableHeuristicImageResize", true) else true
    }
}
