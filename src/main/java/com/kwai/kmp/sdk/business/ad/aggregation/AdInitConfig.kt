package com.kwai.kmp.sdk.business.ad.aggregation

import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.service.ad.AdStyle

/**
 * The scene and style an aggregated load runs for, as createAdInitConfig takes them from the
 * AggregationSceneConfig.
 */
data class AdInitConfig(
    val scenePos: AdSceneName,
    val adStyle: AdStyle,
)
