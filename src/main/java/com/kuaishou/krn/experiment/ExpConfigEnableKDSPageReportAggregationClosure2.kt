/*
 * Reads KDSPageReportAggregation, which is true by default and when switchManager is null, so only
 * an explicit false disables it.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigEnableKDSPageReportAggregationClosure2:ClickCallback<Boolean> {
  override fun invoke(): Boolean {
    return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KDSPageReportAggregation", true) ?: true
  }
}
