/*
 * Reads the kdsEnableFmpDetector switch with false as its default, and returns false when
 * switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

/** 是否开启fmp监测 */
object ExpConfigEnableFmpDetectorClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableFmpDetector", false) ?: false
  }
}
