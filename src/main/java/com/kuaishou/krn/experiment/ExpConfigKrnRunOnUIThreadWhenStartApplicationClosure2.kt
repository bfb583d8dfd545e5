/*
 * Exposes the krnRunOnUIThreadWhenStartApplication boolean switch as a no-argument function
 * object, and invoke delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnRunOnUIThreadWhenStartApplicationClosure2 : () -> Boolean {
    private fun onKrnRunOnUIThreadWhenStartApplication(): Boolean {
        // Stays false when switchManager is null.
        var enable = false
        KrnInternalManager.krnConfig.switchManager?.run {
            enable = getBoolean("krnRunOnUIThreadWhenStartApplication", false)
        }
        return enable
    }

    override fun invoke() = onKrnRunOnUIThreadWhenStartApplication()
}
