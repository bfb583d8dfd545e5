/*
 * Exposes the krn_needBlockWhenCreateV8Executor boolean switch as a no-argument function object,
 * and invoke delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigNeedBlockWhenCreateV8ExecutorClosure2 : () -> Boolean {
    private fun onNeedBlockWhenCreateV8Executor(): Boolean {
        // Stays false when switchManager is null.
        var enable = false
        KrnInternalManager.krnConfig.switchManager?.run {
            enable = getBoolean("krn_needBlockWhenCreateV8Executor", false)
        }
        return enable
    }

    override fun invoke() = onNeedBlockWhenCreateV8Executor()
}
