/*
 * Reads the enableKdsOnLowStorage switch, so low-storage handling stays off by default and also
 * when switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

/** 是否进入LowStorage */
object ExpConfigEnableKdsOnLowStorageClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("enableKdsOnLowStorage", false) ?: false
  }
}
