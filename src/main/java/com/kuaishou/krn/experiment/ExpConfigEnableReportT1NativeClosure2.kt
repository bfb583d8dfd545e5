/*
 * Returns the KRNReportT1ByBusinessKey switch on each invoke. The PatchProxy hook is consulted
 * first, and any value it returns other than the sentinel class is used instead.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableReportT1NativeClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnableReportT1NativeClosure2::class.java,
            "1"
        )
        // The PatchProxyResult class object is the only value that lets the lookup proceed.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Falls back to true for both an unset key and a null switchManager.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("KRNReportT1ByBusinessKey", true)
            ?: true
    }
}
