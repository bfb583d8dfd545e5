/*
 * Provides the KdsEnablePreloadOpt switch as a no-argument Boolean function. The PatchProxy hook
 * is checked first, and the switch manager is read again on every invoke when no override applies.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnablePreloadOptClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {

    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnablePreloadOptClosure2::class.java,
            "1"
        )
        // A value other than the PatchProxyResult class object is cast and returned in place of
        // the switch.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Unlike the other two preload switches in this package, this one falls back to true, both
        // for an unset key and for a null switchManager.
        val isEnablePreloadOptimize =
            KrnInternalManager.krnConfig.switchManager?.getBoolean(
                "KdsEnablePreloadOpt",
                true
            ) ?: true
        return isEnablePreloadOptimize
    }
}
