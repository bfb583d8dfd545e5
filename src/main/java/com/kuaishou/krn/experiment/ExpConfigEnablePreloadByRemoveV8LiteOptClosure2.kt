/*
 * Reports the KdsEnablePreloadByRemoveV8LiteOpt switch through a zero-argument Boolean function.
 * It first lets PatchProxy override the answer, then reads the switch manager on each call, so
 * later switch changes are seen.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnablePreloadByRemoveV8LiteOptClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {

    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnablePreloadByRemoveV8LiteOptClosure2::class.java,
            "1"
        )
        // Anything but the PatchProxyResult class object is taken as the answer and cast to
        // Boolean.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Off by default: an unset key or a null switchManager yields false.
        val isEnablePreloadOptimize =
            KrnInternalManager.krnConfig.switchManager?.getBoolean(
                "KdsEnablePreloadByRemoveV8LiteOpt",
                false
            ) ?: false
        return isEnablePreloadOptimize
    }
}
