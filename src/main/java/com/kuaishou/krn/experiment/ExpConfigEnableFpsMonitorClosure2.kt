/*
 * Reports FPS monitoring as on if the KdsEnableFpsMonitor switch is true, or if
 * enableCheckClickNoResponse or kdsEnableJsJankMonitor is true.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

/** 是否开启帧率监控 */
object ExpConfigEnableFpsMonitorClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsEnableFpsMonitor", false) ?: false ||
      enableCheckClickNoResponse || kdsEnableJsJankMonitor
  }
}
