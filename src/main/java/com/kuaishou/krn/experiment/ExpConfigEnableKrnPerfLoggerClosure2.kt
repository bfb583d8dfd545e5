/*
 * Reads the krnEnableKrnPerfLogger switch, so performance logging stays off by default and also
 * when switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

//是否开启性能日志
object ExpConfigEnableKrnPerfLoggerClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().
    switchManager?.getBoolean("krnEnableKrnPerfLogger", false) ?: false
  }
}
