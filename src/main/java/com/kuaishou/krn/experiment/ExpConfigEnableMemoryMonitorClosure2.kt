/*
 * Turns memory monitoring on when the enableMemoryMonitor switch is true or the debug memory
 * profile panel is enabled, so the panel still turns it on when switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.storage.KrnDebugStorage
import kotlin.Function0 as ClickCallback

/**
 * 是否开启内存监控，调试面板开启内存分析时也开启
 */
object ExpConfigEnableMemoryMonitorClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("enableMemoryMonitor", false) ?: false ||
      KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled
  }
}
