/*
 * Exposes the KrnPageLoadTimeWithColdLaunchTag boolean switch directly from invoke, with no
 * private helper.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnPageLoadTimeWithColdLaunchTagClosure2 : () -> Boolean {

    override fun invoke(): Boolean {
        // Stays false when switchManager is null.
        var isEnable = false
        KrnInternalManager.krnConfig.switchManager?.run {
            isEnable = getBoolean("KrnPageLoadTimeWithColdLaunchTag", false)
        }
        return isEnable
    }
}
