/*
 * Reads the krn_enable_keep_leak_detector switch, which keeps the leak detector on only when it is
 * true and switchManager is present.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

/**
 * 是否保持开启 leak detector
 */
object ExpConfigEnableKeepLeakDetectorClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krn_enable_keep_leak_detector", false)
      ?: false
  }
}
