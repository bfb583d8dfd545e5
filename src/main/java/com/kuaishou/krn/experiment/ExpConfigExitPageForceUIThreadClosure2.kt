/*
 * Returns kdsExitPageForceUIThread, defaulting to true, so it stays on unless the switch
 * explicitly says false.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigExitPageForceUIThreadClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsExitPageForceUIThread", true) ?: true
  }
}
