/*
 * Answers whether the krnNetworkOptimize2 switch is on, asking the switch manager on each invoke
 * call unless the PatchProxy hook supplies a Boolean first.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableNetworkOptimize2Closure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnableNetworkOptimize2Closure2::class.java,
            "1"
        )
        // Any value other than the PatchProxyResult class object replaces the switch lookup.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // Without a switchManager the elvis fallback gives true, the same as the key's default.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnNetworkOptimize2",
            true
        ) ?: true
    }
}
