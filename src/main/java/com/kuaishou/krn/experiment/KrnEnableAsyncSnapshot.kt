/*
 * Reads the krnEnableAsyncSnapshot switch, which stays false unless a switch manager exists and
 * turns it on.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnEnableAsyncSnapshot : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnEnableAsyncSnapshot",
            false
        ) ?: false
    }

}
