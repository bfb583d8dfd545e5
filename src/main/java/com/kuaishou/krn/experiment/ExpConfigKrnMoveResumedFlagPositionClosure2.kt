/*
 * Exposes the krnMoveResumedFlagPosition boolean switch as a no-argument function object, and
 * invoke delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnMoveResumedFlagPositionClosure2: () -> Boolean {
    private fun onKrnMoveResumedFlagPosition(): Boolean {
        // Stays false when switchManager is null.
        var isEnable = false
        KrnInternalManager.krnConfig.switchManager?.run {
            isEnable = getBoolean("krnMoveResumedFlagPosition", false)
        }
        return isEnable
    }

    override fun invoke() = onKrnMoveResumedFlagPosition()
}
