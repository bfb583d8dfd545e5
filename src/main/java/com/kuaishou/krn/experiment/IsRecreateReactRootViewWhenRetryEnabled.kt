/*
 * Returns a boolean switch that defaults to true, so the behavior stays enabled unless config
 * explicitly turns it off. A PatchProxy result bypasses the lookup.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object IsRecreateReactRootViewWhenRetryEnabled : () -> Boolean {

  override fun invoke(): Boolean {
    val result = PatchProxy.apply(this, IsRecreateReactRootViewWhenRetryEnabled::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as Boolean
    }

    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krn_recreate_react_root_view_when_retry", true) ?: true
  }

}
