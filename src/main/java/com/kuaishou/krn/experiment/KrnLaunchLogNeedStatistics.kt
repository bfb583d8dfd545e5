/*
 * Supplies the "krnLaunchLogNeedStatistics" switch as a Boolean, false by default. A PatchProxy
 * result other than the PatchProxyResult class sentinel replaces the lookup.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnLaunchLogNeedStatistics : Function0<Boolean> {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, KrnLaunchLogNeedStatistics::class.java, "1")
        if (result != PatchProxyResult::class.java) return (result as Boolean)
        // A missing switchManager yields null, which fails the == true test, so the result is
        // false.
        return if (KrnInternalManager.krnConfig.switchManager?.getBoolean(
                "krnLaunchLogNeedStatistics",
                false
            ) == true
        ) true else false
    }
}
