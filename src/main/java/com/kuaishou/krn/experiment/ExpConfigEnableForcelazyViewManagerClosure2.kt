/*
 * Reads the KdsEnableForceLazyViewManager switch, so forced lazy ViewManager loading stays off by
 * default and when switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

/**
 * 是否强制 ViewManager 懒加载
 */
object ExpConfigEnableForcelazyViewManagerClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().
    switchManager?.getBoolean("KdsEnableForceLazyViewManager", false) ?: false
  }
}
