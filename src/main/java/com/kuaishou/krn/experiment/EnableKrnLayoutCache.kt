/*
 * Reports the krnLayoutCacheOpen switch as a Boolean, fetched from the current KRN config's switch
 * manager on every call.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableKrnLayoutCache : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableKrnLayoutCache::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // Defaults to false, both without a switch manager and as the fallback for getBoolean.
        return iKSwitch != null && iKSwitch.getBoolean("krnLayoutCacheOpen", false)
    }
}
