/*
 * Reads kdsMemoryMonitorSampleRatio as a Double, using 0.5 both as getValue's default and when
 * switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKdsMemoryMonitorSampleRatioClosure2 : () -> Double {
  override fun invoke(): Double {
    return KrnInternalManager.getKrnConfig().switchManager?.getValue("kdsMemoryMonitorSampleRatio", Double::class.java, 0.5) ?: 0.5
  }
}
