/*
 * Returns krn_recreate_react_root_view_when_retry, defaulting to true both inside getBoolean and
 * when the switch manager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigIsRecreateReactRootViewWhenRetryEnabledClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krn_recreate_react_root_view_when_retry", true) ?: true
  }
}
