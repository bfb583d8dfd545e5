/*
 * Reads the krnEnableForceUsedV8_JIT switch as a Boolean, true by default and when the switch
 * manager is missing.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnEnableForceUsedV8Jit : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnEnableForceUsedV8_JIT",
            true
        ) ?: true
    }

}
