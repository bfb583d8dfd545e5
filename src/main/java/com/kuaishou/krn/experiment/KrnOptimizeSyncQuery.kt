/*
 * Supplies the "KRNOptimizeSyncQuery" switch, whose key starts with upper-case KRN, as a Boolean
 * that defaults to true.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnOptimizeSyncQuery : Function0<Boolean> {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, KrnOptimizeSyncQuery::class.java, "1")
        // A PatchProxy value other than the PatchProxyResult class is returned as a Boolean
        // without consulting the switch.
        if (result != PatchProxyResult::class.java) return (result as Boolean)
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "KRNOptimizeSyncQuery",
            true
        ) ?: true
    }
}
