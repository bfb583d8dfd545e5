/*
 * Reads the krnColdLaunchOptimizeV8Lite switch as a Boolean, true by default and when no switch
 * manager exists.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnColdLaunchOptimize2 : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnColdLaunchOptimizeV8Lite",
            true
        ) ?: true
    }

}
