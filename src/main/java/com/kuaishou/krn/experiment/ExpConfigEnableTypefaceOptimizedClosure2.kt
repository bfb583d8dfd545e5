/*
 * Reads the KrnEnableTypefaceOptimized switch as a Boolean, which is false when no switch manager
 * is configured.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.logcat.KrnLog

object ExpConfigEnableTypefaceOptimizedClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    val config = KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KrnEnableTypefaceOptimized", false) ?: false
    // Logs the result at warning level on every invoke.
    KrnLog.w("key=KrnEnableTypefaceOptimized value=$config")
    return config
  }
}
