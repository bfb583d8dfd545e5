/*
 * Reads the krnColdLaunchOptimize230414 switch, which is on by default, including when no switch
 * manager is configured.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnColdLaunchOptimize : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnColdLaunchOptimize230414",
            true
        ) ?: true
    }

}
