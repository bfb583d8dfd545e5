/*
 * Exposes the krnLaunchLogNeedStatistics boolean switch as a no-argument function object, and
 * invoke delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnLaunchLogNeedStatisticsClosure2 : () -> Boolean {
    private fun onKrnLaunchLogNeedStatistics(): Boolean {
        // Stays false when switchManager is null.
        var enable = false
        KrnInternalManager.krnConfig.switchManager?.run {
            enable = getBoolean("krnLaunchLogNeedStatistics", false)
        }
        return enable
    }

    override fun invoke() = onKrnLaunchLogNeedStatistics()
}
