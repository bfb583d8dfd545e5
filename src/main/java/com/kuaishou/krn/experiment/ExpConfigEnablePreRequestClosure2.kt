/*
 * Returns the krnPreRequestEnable switch, read again on every invoke, after the PatchProxy hook
 * gets the first chance to supply the answer.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnablePreRequestClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(this, ExpConfigEnablePreRequestClosure2::class.java, "1")
        // A value other than the PatchProxyResult class object ends the call before the switch is
        // read.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Both fallbacks are true, so the result is true when no switchManager is set.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("krnPreRequestEnable", true) ?: true
    }
}
