/*
 * Reads the krnPageLoadMonitor switch, so page-load monitoring stays off by default and also when
 * switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

//页面加载监测开关
object ExpConfigEnableKrnPageLoadMonitorClosure2: ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().
    switchManager?.getBoolean("krnPageLoadMonitor", false) ?: false
  }
}
