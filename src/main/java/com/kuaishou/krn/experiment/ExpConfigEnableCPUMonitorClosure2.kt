/*
 * Reads the enableCPUMonitor boolean switch; false is returned by default and when switchManager
 * is absent.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import kotlin.Function0 as ClickCallback

object ExpConfigEnableCPUMonitorClosure2 : ClickCallback<Boolean> {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("enableCPUMonitor", false) ?: false
    }
}
