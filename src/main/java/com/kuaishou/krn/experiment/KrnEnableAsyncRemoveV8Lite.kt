/*
 * Reads the krnEnableAsyncRemoveV8Lite switch as a Boolean, true by default and when no switch
 * manager exists.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnEnableAsyncRemoveV8Lite : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnEnableAsyncRemoveV8Lite",
            true
        ) ?: true
    }

}
