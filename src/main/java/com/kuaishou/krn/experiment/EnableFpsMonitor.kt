/*
 * Decides a Boolean from the KdsEnableFpsMonitor switch ORed with two other package-level flags,
 * so turning the switch off does not by itself force false.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableFpsMonitor : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableFpsMonitor::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // Either enableCheckClickNoResponse or kdsEnableJsJankMonitor makes the result true even
        // with no switch manager. Those two are read only when the switch part is false.
        return (iKSwitch != null && iKSwitch.getBoolean("KdsEnableFpsMonitor", false)
                || enableCheckClickNoResponse || kdsEnableJsJankMonitor)
    }
}
