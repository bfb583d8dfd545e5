package com.kuaishou.krn.utils

/**
 * Whether KRN keeps the measured layouts of its pages for reuse, and how many it keeps: KrnManager
 * sets both from the switches (enableKrnLayoutCache, maxKrnLayoutCacheCount) at start.
 */
object LayoutCacheManager {
  @JvmStatic
  var open: Boolean = false

  @JvmStatic
  var maxCount: Int = 0
}
