/*
 * Reads the krnLaunchLogNeedAsync switch as a Boolean, true by default and when no switch manager
 * exists.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnLaunchLogNeedAsync : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnLaunchLogNeedAsync",
            true
        ) ?: true
    }

}
