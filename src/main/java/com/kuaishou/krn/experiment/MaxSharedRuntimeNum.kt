/*
 * Supplies the "KdsMaxSharedRuntimeNum" limit as an Int, default 3.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object MaxSharedRuntimeNum: Function0<Int> {

    override fun invoke(): Int {
        // Any value other than the PatchProxyResult class sentinel is treated as a Number and
        // truncated with toInt.
        val result = PatchProxy.apply(this, MaxSharedRuntimeNum::class.java, "1")
        return if(result != PatchProxyResult::class.java) {
            (result as Number).toInt()
        }else {
            // With no switchManager, the elvis returns the default 3.
            KrnInternalManager.krnConfig.switchManager?.getInt(
                "KdsMaxSharedRuntimeNum",
                3
            ) ?: 3
        }
    }

}
