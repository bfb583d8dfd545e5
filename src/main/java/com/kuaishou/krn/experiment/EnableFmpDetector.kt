/*
 * Reports the kdsEnableFmpDetector switch as a Boolean. The object is invoked like a function and
 * reads the switch manager on every call, with nothing cached.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableFmpDetector : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableFmpDetector::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // Without a switch manager the answer is false, and false is also the default passed for
        // the key.
        return iKSwitch != null && iKSwitch.getBoolean("kdsEnableFmpDetector", false)
    }
}
