/*
 * Returns kdsEnableJsJankMonitor, which is false unless the switch manager exists and reports
 * true.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKdsEnableJsJankMonitorClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableJsJankMonitor", false) ?: false
  }
}
