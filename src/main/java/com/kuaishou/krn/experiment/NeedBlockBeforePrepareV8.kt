/*
 * Supplies the "krn_needBlockBeforePrepareV8" switch as a Boolean, false by default.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object NeedBlockBeforePrepareV8 : Function0<Boolean> {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, NeedBlockBeforePrepareV8::class.java, "1")
        // The sentinel check picks between the PatchProxy value cast to Boolean and the switch
        // read. A null switchManager yields false via the elvis.
        return if (result != PatchProxyResult::class.java
        ) result as Boolean else KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krn_needBlockBeforePrepareV8",
            false
        ) ?: false
    }
}
