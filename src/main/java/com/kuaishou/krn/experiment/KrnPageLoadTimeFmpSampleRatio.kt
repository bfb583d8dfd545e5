/*
 * Supplies the Double stored under "krn_page_load_time_fmp_sample_ratio" through the generic
 * getValue lookup. It is 0.0 when the key is unset or when switchManager is null.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnPageLoadTimeFmpSampleRatio : Function0<Double> {
    override fun invoke(): Double {
        val result = PatchProxy.apply(
            this,
            com.kuaishou.krn.experiment.KrnPageLoadTimeFmpSampleRatio::class.java, "1"
        )
        return if (result != PatchProxyResult::class.java
        ) (result as Number).toDouble() else KrnInternalManager.krnConfig.switchManager?.getValue(
            "krn_page_load_time_fmp_sample_ratio",
            Double::class.java,
            0.0
        ) ?: 0.0
    }
}
