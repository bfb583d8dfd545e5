/*
 * Reports the KrnEnableFontWeightOptimized switch as a Boolean, read afresh from the switch
 * manager each time the object is invoked as a function.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableFontWeightOptimized : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableFontWeightOptimized::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // Off by default: a missing switch manager gives false, and false is the fallback passed
        // for the key.
        return iKSwitch != null && iKSwitch.getBoolean("KrnEnableFontWeightOptimized", false)
    }
}
