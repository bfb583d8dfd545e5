/*
 * Fetches KdsDiskCacheSampleRate as a Double via getValue, falling back to 0.5 when the switch
 * manager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKdsDiskCacheSampleRateClosure2 : () -> Double {
  override fun invoke(): Double {
    return KrnInternalManager.getKrnConfig().switchManager?.getValue("KdsDiskCacheSampleRate", Double::class.java, 0.5) ?: 0.5
  }
}
