/*
 * Reads the Double switch "kdsSdkLaunchReportSampleRatio"; 0.02 comes back without a switch
 * manager or when getValue returns null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object SdkLaunchReportSampleRatioSwitch : () -> Double {
    override fun invoke(): Double {
        return KrnInternalManager.getKrnConfig().switchManager?.let {
            return it.getValue("kdsSdkLaunchReportSampleRatio", Double::class.java, 0.02) ?: 0.02
        } ?: 0.02
    }
}
