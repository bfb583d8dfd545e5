/*
 * Returns the KdsEnableFmpUIOperationBegin switch, which is true by default and when no switch
 * manager is available.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKdsEnableFmpUIOperationBeginClosure2 : () -> Boolean {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsEnableFmpUIOperationBegin", true) ?: true
  }
}
