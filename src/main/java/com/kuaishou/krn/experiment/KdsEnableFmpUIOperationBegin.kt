/*
 * Returns a boolean switch that defaults to true when the key is unset or the config has no
 * switchManager. A non-sentinel PatchProxy result replaces the lookup.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object KdsEnableFmpUIOperationBegin : () -> Boolean {
  override fun invoke(): Boolean {
    val result = PatchProxy.apply(this, KdsEnableFmpUIOperationBegin::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as Boolean
    }

    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsEnableFmpUIOperationBegin", true) ?: true
  }
}
