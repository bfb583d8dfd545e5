/*
 * Exposes the KdsEnableForceLazyViewManager switch as a Boolean, looked up from the current KRN
 * config's switch manager on each invocation.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableForcelazyViewManager : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableForcelazyViewManager::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // Short-circuits to false when no switch manager exists; otherwise returns the switch
        // value, which defaults to false.
        return iKSwitch != null && iKSwitch.getBoolean("KdsEnableForceLazyViewManager", false)
    }
}
