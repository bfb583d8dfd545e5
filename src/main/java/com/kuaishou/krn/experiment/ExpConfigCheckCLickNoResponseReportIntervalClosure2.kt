/*
 * Returns the checkCLickNoResponseReportInterval integer switch, with 600 both as the default and
 * as the value when switchManager is null.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigCheckCLickNoResponseReportIntervalClosure2 : ClickCallback<Int> {
    override fun invoke(): Int {
        return KrnInternalManager.getKrnConfig().switchManager?.getInt("checkCLickNoResponseReportInterval", 600) ?: 600
    }
}
