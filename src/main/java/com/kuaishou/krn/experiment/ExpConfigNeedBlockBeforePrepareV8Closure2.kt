/*
 * Exposes the krn_needBlockBeforePrepareV8 boolean switch as a no-argument function object, and
 * invoke delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigNeedBlockBeforePrepareV8Closure2 : () -> Boolean {
    private fun onNeedBlockBeforePrepareV8(): Boolean {
        // Stays false when switchManager is null.
        var enable = false
        KrnInternalManager.krnConfig.switchManager?.run {
            enable = getBoolean("krn_needBlockBeforePrepareV8", false)
        }
        return enable
    }

    override fun invoke() = onNeedBlockBeforePrepareV8()
}
