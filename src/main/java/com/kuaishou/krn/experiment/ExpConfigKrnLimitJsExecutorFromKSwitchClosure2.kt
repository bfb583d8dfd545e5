/*
 * Exposes the krnLimitJsExecutor integer switch as a no-argument function returning Int, and
 * invoke delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnLimitJsExecutorFromKSwitchClosure2 : () -> Int {
    private fun onKrnLimitJsExecutorFromKSwitch(): Int {
        // Stays 0 when switchManager is null.
        var limit = 0
        KrnInternalManager.krnConfig.switchManager?.run {
            limit = getInt("krnLimitJsExecutor", 0)
        }
        return limit
    }

    override fun invoke() = onKrnLimitJsExecutorFromKSwitch()
}
