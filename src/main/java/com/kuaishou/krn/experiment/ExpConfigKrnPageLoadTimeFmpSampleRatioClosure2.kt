/*
 * Reads the krn_page_load_time_fmp_sample_ratio switch as a Double through the generic getValue
 * lookup.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnPageLoadTimeFmpSampleRatioClosure2 : () -> Double {
    override fun invoke(): Double {
        var ratio = 0.0
        KrnInternalManager.krnConfig.switchManager?.run {
            // A null result from getValue also maps to 0.0.
            ratio = getValue("krn_page_load_time_fmp_sample_ratio", Double::class.java, 0.0) ?: 0.0
        }
        return ratio
    }
}
