/*
 * Reports the krnPageLoadMonitor switch as a Boolean, reading the switch manager again each time
 * the object is invoked like a function.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableKrnPageLoadMonitor : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableKrnPageLoadMonitor::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // The null check short-circuits, so getBoolean runs only when a switch manager exists, and
        // false is its default.
        return iKSwitch != null && iKSwitch.getBoolean("krnPageLoadMonitor", false)
    }
}
