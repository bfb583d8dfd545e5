/*
 * Supplies the "KrnPageLoadTimeWithColdLaunchTag" switch as a Boolean, false by default.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnPageLoadTimeWithColdLaunchTag : Function0<Boolean> {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, KrnPageLoadTimeWithColdLaunchTag::class.java, "1")
        if (result != PatchProxyResult::class.java) return (result as Boolean)
        // The comparison with true maps both a stored false and a null switchManager to false.
        // Only a stored true returns true.
        return if (KrnInternalManager.krnConfig.switchManager?.getBoolean(
                "KrnPageLoadTimeWithColdLaunchTag",
                false
            ) == true
        ) true else false
    }
}
