/*
 * Exposes the krnLazyViewManagerWhenIsFirstInstance boolean switch as a no-argument function
 * object, and invoke delegates to the private reader.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigKrnLazyViewManagerWhenIsFirstInstanceClosure2 : () -> Boolean {
    private fun onKrnLazyViewManagerWhenIsFirstInstance(): Boolean {
        // Starts as true, the same as the passed default, so a null switchManager leaves the
        // feature on.
        var enable = true
        KrnInternalManager.krnConfig.switchManager?.run {
            enable = getBoolean("krnLazyViewManagerWhenIsFirstInstance", true)
        }
        return enable
    }

    override fun invoke() = onKrnLazyViewManagerWhenIsFirstInstance()
}
