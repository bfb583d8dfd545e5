/*
 * Reads per-bundle sample ratios from the switch manager as a map from String to Double.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

/**
 * bundle级别自定义采样率
 */
object KrnBundleSampleRatioMap : Function0<Map<String, Double>> {

    override fun invoke(): Map<String, Double> {
        // A missing manager or a null value gives an empty map, so every lookup simply misses.
        return KrnInternalManager.krnConfig.switchManager?.getValue(
            "krnBundleSampleRatioMap",
            KrnBundleSampleRatioMapType().type,
            emptyMap()
        ) ?: emptyMap()
    }

}
