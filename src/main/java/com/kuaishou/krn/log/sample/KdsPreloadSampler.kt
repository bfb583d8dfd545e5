package com.kuaishou.krn.log.sample

import com.kuaishou.krn.KrnInternalManager

/**
 * Whether this process reports how preloaded engines are used: decided once, for the share of
 * processes the switch kdsPreloadSampleRatio names (all when it is not set).
 */
object KdsPreloadSampler {

  private val isHit: Boolean by lazy {
    val ratio = KrnInternalManager.getKrnConfig().switchManager?.getValue("kdsPreloadSampleRatio", Double::class.java, 1.0) ?: 1.0
    Math.random() < ratio
  }

  @JvmStatic
  fun getHitSample(): Boolean = isHit
}
