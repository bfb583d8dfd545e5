/*
 * Exposes the KRNEnableSubBundleMonitor switch as a Boolean function, giving false when
 * switchManager is null and passing false as the lookup default.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigShouldReportSubBundleEventClosure2 : () -> Boolean {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "KRNEnableSubBundleMonitor",
            false,
        ) ?: false
    }
}
