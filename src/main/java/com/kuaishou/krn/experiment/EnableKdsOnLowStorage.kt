/*
 * Reports the enableKdsOnLowStorage switch as a Boolean, read from the switch manager every time
 * the object is invoked as a function.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableKdsOnLowStorage : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableKdsOnLowStorage::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // Off unless a switch manager exists and returns true for this key.
        return iKSwitch != null && iKSwitch.getBoolean("enableKdsOnLowStorage", false)
    }
}
