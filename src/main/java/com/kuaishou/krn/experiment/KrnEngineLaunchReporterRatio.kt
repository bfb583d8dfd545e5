/*
 * Reads the engine launch reporter ratio as a Double, where a missing manager or value gives 0.0.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnEngineLaunchReporterRatio : Function0<Double> {

    override fun invoke(): Double {
        return KrnInternalManager.krnConfig.switchManager?.getValue(
            "KrnEngineLaunchReporterRatio",
            Double::class.java,
            0.0
        ) ?: 0.0
    }

}
