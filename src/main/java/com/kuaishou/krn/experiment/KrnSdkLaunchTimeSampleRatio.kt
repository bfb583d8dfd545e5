/*
 * Supplies the Double under "krn_sdk_launch_time_for_sample_gather_report", read through getValue
 * with Double::class.java and defaulting to 0.0.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnSdkLaunchTimeSampleRatio : Function0<Double> {
    override fun invoke(): Double {
        val result = PatchProxy.apply(this, KrnSdkLaunchTimeSampleRatio::class.java, "1")
        return if (result != PatchProxyResult::class.java
        ) (result as Number).toDouble() else KrnInternalManager.krnConfig.switchManager?.getValue(
            "krn_sdk_launch_time_for_sample_gather_report",
            Double::class.java,
            0.0
        ) ?: 0.0
    }
}
