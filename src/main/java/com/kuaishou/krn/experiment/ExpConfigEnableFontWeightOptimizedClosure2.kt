/*
 * Reads the KrnEnableFontWeightOptimized switch, so the font-weight optimization stays off by
 * default and when switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

/**
 * 优化字重
 */
object ExpConfigEnableFontWeightOptimizedClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().
    switchManager?.getBoolean("KrnEnableFontWeightOptimized", false) ?: false
  }
}
