/*
 * Returns a boolean switch read from config, false when the key is unset or no switchManager
 * exists. A PatchProxy result other than the sentinel is returned instead, cast to Boolean.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object IsAutoRetryWhenLoadExceptionEnabled : () -> Boolean {

  override fun invoke(): Boolean {
    val result = PatchProxy.apply(this, IsAutoRetryWhenLoadExceptionEnabled::class.java, "1")
    if (result !== PatchProxyResult::class.java) {
      return result as Boolean
    }

    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krn_auto_retry_when_load_exception", false) ?: false
  }

}
