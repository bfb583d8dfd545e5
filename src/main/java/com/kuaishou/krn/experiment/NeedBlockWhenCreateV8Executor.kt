/*
 * Supplies the "krn_needBlockWhenCreateV8Executor" switch as a Boolean, false by default.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object NeedBlockWhenCreateV8Executor : Function0<Boolean> {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, NeedBlockWhenCreateV8Executor::class.java, "1")
        // A PatchProxy value other than the PatchProxyResult class sentinel is returned as a
        // Boolean. Otherwise only a stored true passes the == true test.
        if (result != PatchProxyResult::class.java) return (result as Boolean)
        return if (KrnInternalManager.krnConfig.switchManager?.getBoolean(
                "krn_needBlockWhenCreateV8Executor",
                false
            ) == true
        ) true else false
    }
}
