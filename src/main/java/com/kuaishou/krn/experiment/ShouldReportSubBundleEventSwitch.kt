/*
 * Reads the boolean switch "KRNEnableSubBundleMonitor", returning false by default and when no
 * switch manager is configured.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ShouldReportSubBundleEventSwitch : () -> Boolean {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.let {
            return it.getBoolean("KRNEnableSubBundleMonitor", false)
        } ?: false
    }
}
