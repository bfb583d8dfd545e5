/*
 * Reads the boolean switch "replacePreRequestConfig", defaulting to true, also when the config has
 * no switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ReplacePreRequestConfigSwitch : () -> Boolean {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.let {
            return it.getBoolean("replacePreRequestConfig", true)
        } ?: true
    }
}
