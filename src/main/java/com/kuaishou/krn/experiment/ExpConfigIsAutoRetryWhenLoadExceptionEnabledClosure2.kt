/*
 * Returns the krn_auto_retry_when_load_exception switch, which is false by default and when no
 * switch manager exists.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigIsAutoRetryWhenLoadExceptionEnabledClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krn_auto_retry_when_load_exception", false) ?: false
  }

}
