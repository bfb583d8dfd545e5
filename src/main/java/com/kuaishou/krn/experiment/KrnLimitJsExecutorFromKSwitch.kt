/*
 * Supplies the "krnLimitJsExecutor" switch as an Int. It is 0 when the switch is unset or when no
 * switchManager exists.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnLimitJsExecutorFromKSwitch : Function0<Int> {
    override fun invoke(): Int {
        val result = PatchProxy.apply(this, KrnLimitJsExecutorFromKSwitch::class.java, "1")
        // Any PatchProxy result other than the sentinel is accepted as a Number and narrowed with
        // toInt, so a Double result is truncated.
        if (result != PatchProxyResult::class.java) return (result as Number).toInt()
        return KrnInternalManager.krnConfig.switchManager?.getInt("krnLimitJsExecutor", 0) ?: 0
    }
}
