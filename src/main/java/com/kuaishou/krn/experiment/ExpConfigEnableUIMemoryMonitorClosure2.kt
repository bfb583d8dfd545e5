/*
 * Reports UI memory monitoring as enabled when either the remote switch or the local debug panel
 * setting is on.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.storage.KrnDebugStorage

object ExpConfigEnableUIMemoryMonitorClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableUIMemoryMonitor", false) ?: false ||
      KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled
  }

}
