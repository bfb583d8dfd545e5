package com.kuaishou.krn.log.sample

import com.kuaishou.krn.KrnInternalManager

/**
 * The switches of KDS's low-memory warnings (GlobalMemoryState): whether a page hears that the
 * system warned of low memory, whether a nearly full Java heap counts too and from which free
 * share, whether a page gets the memory figures, and whether this process reports the warnings
 * (decided once, for the share of processes kdsMemoryWarningSampleRatio names).
 */
object KdsMemoryWarningSampler {

  private fun switchBoolean(key: String): Boolean =
    KrnInternalManager.getKrnConfig().switchManager?.getBoolean(key, false) ?: false

  @JvmStatic
  val isEnabled: Boolean by lazy { switchBoolean("kdsEnableMemoryWarning") }

  @JvmStatic
  val isLowJavaHeapWarningEnabled: Boolean by lazy { switchBoolean("kdsEnableLowJavaHeapWarning") }

  @JvmStatic
  val enableDeliverMemoryInfo: Boolean by lazy { switchBoolean("kdsEnableDeliverMemoryInfo") }

  @JvmStatic
  val isHitSample: Boolean by lazy {
    val ratio = KrnInternalManager.getKrnConfig().switchManager?.getValue("kdsMemoryWarningSampleRatio", Double::class.java, 1.0) ?: 1.0
    Math.random() < ratio
  }

  /** Below this free share of the Java heap, the heap counts as nearly full. */
  @JvmStatic
  fun javaHeapWarningRatio(): Double =
    KrnInternalManager.getKrnConfig().switchManager?.getValue("kdsJavaHeapWarningRatio", Double::class.java, 0.1) ?: 0.1
}
