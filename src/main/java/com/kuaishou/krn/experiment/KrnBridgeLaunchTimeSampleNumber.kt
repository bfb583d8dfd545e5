/*
 * Reads the bridge launch-time sample number from the switch manager as a Double.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

/**
 * KRN 启动耗时采样上报
 */
object KrnBridgeLaunchTimeSampleNumber : Function0<Double> {

    override fun invoke(): Double {
        // Defaults to 1000000.0 when the manager or its value is missing.
        return KrnInternalManager.krnConfig.switchManager?.getValue(
            "krnBridgeLaunchTimeSampleNumber",
            Double::class.java,
            1000000.0
        ) ?: 1000000.0
    }

}
