/*
 * Reads the boolean switch "reusePreloadInstance", defaulting to true, also when the config has no
 * switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ReusePreloadInstanceSwitch : () -> Boolean {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.let {
            return it.getBoolean("reusePreloadInstance", true)
        } ?: true
    }
}
