/*
 * Reads krnEnableHandleJsExceptionsWithNewJudgement, which is true by default and also when
 * switchManager is null, so only an explicit false disables it.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigEnableHandleJsExceptionsWithNewJudgementClosure2 : ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnEnableHandleJsExceptionsWithNewJudgement", true) ?: true
  }
}
