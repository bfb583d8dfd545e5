/*
 * Provides the kdsEnableReportTempLog switch as a no-argument Boolean function. It first checks
 * the PatchProxy hook, then reads the switch manager on each call.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableReportTempLogClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(this, ExpConfigEnableReportTempLogClosure2::class.java, "1")
        // Anything but the PatchProxyResult class object becomes the answer.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Defaults to true, so the result stays true until the switch turns it off.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("kdsEnableReportTempLog", true)
            ?: true
    }
}
