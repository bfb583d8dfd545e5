/*
 * Returns the KdsMaxSharedRuntimeNum integer switch in one expression, or 3 when the safe-call
 * chain yields null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigMaxSharedRuntimeNumClosure2 : () -> Int {
    override fun invoke(): Int = KrnInternalManager.krnConfig.switchManager?.getInt("KdsMaxSharedRuntimeNum", 3) ?: 3

}
