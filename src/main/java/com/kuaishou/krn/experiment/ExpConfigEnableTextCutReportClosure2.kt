/*
 * Returns the KrnEnableTextCutReport switch from the switch manager on each invoke. The PatchProxy
 * hook can return its own Boolean first.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableTextCutReportClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnableTextCutReportClosure2::class.java,
            "1"
        )
        // Any result other than the PatchProxyResult class object is cast to Boolean and used as
        // the answer.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }
        // The result is false when the key is absent or switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "KrnEnableTextCutReport",
            false
        ) ?: false
    }
}
