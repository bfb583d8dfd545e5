/*
 * Exposes the kdsSdkLaunchReportSampleRatio switch as a Double function, with 0.02 as both the
 * lookup default and the result when switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigSdkLaunchReportSampleRatioClosure2 : () -> Double {

    override fun invoke(): Double {
        // For Double, javaPrimitiveType is the primitive double class, so the non-null assertion
        // cannot throw here.
        return KrnInternalManager.krnConfig.switchManager?.getValue(
            "kdsSdkLaunchReportSampleRatio",
            Double::class.javaPrimitiveType!!,
            0.02,
        ) ?: 0.02
    }
}
