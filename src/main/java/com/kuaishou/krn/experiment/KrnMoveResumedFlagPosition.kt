/*
 * Supplies the "krnMoveResumedFlagPosition" switch as a Boolean, false by default.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnMoveResumedFlagPosition : Function0<Boolean> {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, KrnMoveResumedFlagPosition::class.java, "1")
        // The sentinel check picks between the PatchProxy value cast to Boolean and the switch
        // lookup. A null switchManager falls through the elvis to false.
        return if (result != PatchProxyResult::class.java
        ) result as Boolean else KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnMoveResumedFlagPosition",
            false
        ) ?: false
    }
}
