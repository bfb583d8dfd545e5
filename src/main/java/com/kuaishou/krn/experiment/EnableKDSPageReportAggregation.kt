/*
 * Reports a switch as a Boolean on each invocation. The key is KDSPageReportAggregation, without
 * the Enable prefix of the object's name.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.configs.IKSwitch
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableKDSPageReportAggregation : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result
        val proxyResult = PatchProxy.apply(this, EnableKDSPageReportAggregation::class.java, "1")
        if (proxyResult !== PatchProxyResult::class.java) {
            return proxyResult as Boolean
        }
        val iKSwitch: IKSwitch? = KrnInternalManager.getKrnConfig().switchManager
        // Enabled unless a switch manager is present and returns false for the key.
        return if (iKSwitch != null) iKSwitch.getBoolean("KDSPageReportAggregation", true) else true
    }
}
