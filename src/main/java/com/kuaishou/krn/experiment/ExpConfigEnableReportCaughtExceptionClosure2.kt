/*
 * Exposes the kdsEnableReportCaughtException switch as a zero-argument Boolean function. The
 * switch manager is queried on each invoke, after a possible PatchProxy override.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableReportCaughtExceptionClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnableReportCaughtExceptionClosure2::class.java,
            "1"
        )
        // A value other than the PatchProxyResult class object short-circuits the lookup.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Off unless switched on: a missing key or a null switchManager yields false.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "kdsEnableReportCaughtException",
            false
        ) ?: false
    }
}
