/*
 * Reads the krn_sdk_launch_time_for_sample_gather_report switch as a Double sample ratio via the
 * generic getValue lookup.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnSdkLaunchTimeSampleRatioClosure2 : () -> Double {
    override fun invoke(): Double {
        var ratio = 0.0
        KrnInternalManager.krnConfig.switchManager?.run {
            // A null result from getValue falls back to 0.0 as well.
            ratio = getValue("krn_sdk_launch_time_for_sample_gather_report", Double::class.java, 0.0) ?: 0.0
        }
        return ratio
    }
}
