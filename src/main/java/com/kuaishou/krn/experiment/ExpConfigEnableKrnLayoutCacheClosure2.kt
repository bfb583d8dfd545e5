/*
 * Reads the krnLayoutCacheOpen switch, so the layout cache stays off by default and also when
 * switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

//krn布局缓存开关
object ExpConfigEnableKrnLayoutCacheClosure2: ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().
    switchManager?.getBoolean("krnLayoutCacheOpen", false) ?: false
  }
}
