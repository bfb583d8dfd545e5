/*
 * Gives the krn_enableRemoveInvalidRequestConfig switch as a no-argument Boolean function. On each
 * invoke it checks the PatchProxy hook and then reads the switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableRemoveInvalidRequestConfigClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnableRemoveInvalidRequestConfigClosure2::class.java,
            "1"
        )
        // Only the PatchProxyResult class object lets the lookup below run.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Defaults to true, so the result is true unless the switch is explicitly off.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krn_enableRemoveInvalidRequestConfig",
            true
        ) ?: true
    }
}
