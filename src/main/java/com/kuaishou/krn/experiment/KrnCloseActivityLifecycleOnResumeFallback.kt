/*
 * Reads krnActivityLifecycleOnResumeFallback as a Boolean, which is true both when unset and when
 * no switch manager exists.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnCloseActivityLifecycleOnResumeFallback : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnActivityLifecycleOnResumeFallback",
            true
        ) ?: true
    }

}
