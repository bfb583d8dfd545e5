package com.kuaishou.krn.utils

import com.kuaishou.krn.experiment.bundleSampleRatioList
import com.kuaishou.krn.experiment.isSampleRatioFixEnabled
import com.kuaishou.krn.experiment.krnBundleSampleRatioMap
import java.util.concurrent.ConcurrentHashMap

/**
 * Whether a bundle's load events are reported: for the share of draws that the bundle's ratio
 * names (the switch bundleSampleRatioList, else krnBundleSampleRatioMap; every event without
 * either). While krn_fix_sample_ratio is on (the default) a bundle is drawn once per process, so
 * its events are all in or all out.
 */
object SampleRatioUtils {

  private val drawn = ConcurrentHashMap<String, Boolean>()

  @JvmStatic
  fun isBundleHitSample(bundleId: String?): Boolean {
    if (bundleId.isNullOrEmpty()) {
      return false
    }
    if (!isSampleRatioFixEnabled) {
      return draw(bundleId)
    }
    return drawn.getOrPut(bundleId) { draw(bundleId) }
  }

  private fun draw(bundleId: String): Boolean {
    val ratio = bundleSampleRatioList.firstOrNull { it.bundleId == bundleId }?.sampleRatio
      ?: krnBundleSampleRatioMap[bundleId]
      ?: 1.0
    return Math.random() < ratio
  }
}
