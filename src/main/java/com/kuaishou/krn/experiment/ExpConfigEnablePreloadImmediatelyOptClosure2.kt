/*
 * Exposes the KdsEnablePreloadImmediatelyOpt switch as a Boolean-returning function object. A
 * PatchProxy result other than the sentinel class wins; otherwise the switch manager is queried on
 * each invoke.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnablePreloadImmediatelyOptClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {

    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnablePreloadImmediatelyOptClosure2::class.java,
            "1"
        )
        // The PatchProxyResult class object is the sentinel for no override.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Defaults to false when the key is missing or switchManager is null, so this preload path
        // stays off unless it is switched on.
        val isEnablePreloadOptimize =
            KrnInternalManager.krnConfig.switchManager?.getBoolean(
                "KdsEnablePreloadImmediatelyOpt",
                false
            ) ?: false
        return isEnablePreloadOptimize
    }
}
