/*
 * Reads the krnEnableForceUsedV8_JIT switch as a Boolean through a singleton zero-argument
 * function.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback
import kotlin.jvm.internal.Lambda

object ExpConfigKrnEnableForceUsedV8JITClosure2 : Lambda<Boolean>(0), ClickCallback<Boolean> {

    override fun invoke(): Boolean {
        // true is the default and also the fallback without a switch manager.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("krnEnableForceUsedV8_JIT", true) ?: true
    }
}
