/*
 * Returns the KdsFixRemoveRootViewCrash switch, which is false by default and when no switch
 * manager exists.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigFixRemoveRootViewCrashClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsFixRemoveRootViewCrash", false) ?: false
  }
}
