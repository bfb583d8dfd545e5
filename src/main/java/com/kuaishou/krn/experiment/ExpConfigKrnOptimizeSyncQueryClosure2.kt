/*
 * Exposes the KRNOptimizeSyncQuery boolean switch as a no-argument function object, and invoke
 * delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnOptimizeSyncQueryClosure2 : () -> Boolean {
    private fun onKrnOptimizeSyncQuery(): Boolean {
        // Starts as true, matching the passed default, so a null switchManager keeps it enabled.
        var enable = true
        KrnInternalManager.krnConfig.switchManager?.run {
            enable = getBoolean("KRNOptimizeSyncQuery", true)
        }
        return enable
    }

    override fun invoke() = onKrnOptimizeSyncQuery()
}
