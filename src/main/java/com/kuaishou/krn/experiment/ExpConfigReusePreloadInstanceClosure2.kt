/*
 * Exposes the reusePreloadInstance switch as a Boolean function, giving true when switchManager is
 * null and passing true as the lookup default.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigReusePreloadInstanceClosure2 : () -> Boolean {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "reusePreloadInstance",
            true,
        ) ?: true
    }
}
