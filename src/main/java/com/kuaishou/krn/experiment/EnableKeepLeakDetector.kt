/*
 * Reports the krn_enable_keep_leak_detector switch as a Boolean. Unlike EnableKdsLeakDetector it
 * has no dev-mode check, so in dev mode it still follows the switch.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableKeepLeakDetector : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableKeepLeakDetector::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // False when no switch manager is configured or when the switch reads false.
        return iKSwitch != null && iKSwitch.getBoolean("krn_enable_keep_leak_detector", false)
    }
}
