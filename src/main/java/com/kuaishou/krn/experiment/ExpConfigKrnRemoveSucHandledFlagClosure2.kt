/*
 * Exposes the krnRemoveSucHandledFlag boolean switch as a no-argument function object, and invoke
 * delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnRemoveSucHandledFlagClosure2 : () -> Boolean {
    private fun onKrnRemoveSucHandledFlag(): Boolean {
        // Stays false when switchManager is null.
        var enable = false
        KrnInternalManager.krnConfig.switchManager?.run {
            enable = getBoolean("krnRemoveSucHandledFlag", false)
        }
        return enable
    }

    override fun invoke() = onKrnRemoveSucHandledFlag()
}
