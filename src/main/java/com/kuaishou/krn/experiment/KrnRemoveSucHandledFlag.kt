/*
 * Supplies the "krnRemoveSucHandledFlag" switch as a Boolean, false by default.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnRemoveSucHandledFlag : Function0<Boolean> {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, KrnRemoveSucHandledFlag::class.java, "1")
        // When the PatchProxy value is not the PatchProxyResult class sentinel, it is cast to
        // Boolean and the switch read is skipped.
        if (result != PatchProxyResult::class.java) return (result as Boolean)
        return if (KrnInternalManager.krnConfig.switchManager?.getBoolean(
                "krnRemoveSucHandledFlag",
                false
            ) == true
        ) true else false
    }
}
