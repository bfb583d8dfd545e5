/*
 * Reads the boolean switch "enableKRNPlatformUpdate", returning false by default and when the
 * config has no switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object UseKrnPlatformUpdateSwitch : () -> Boolean {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.let {
            return it.getBoolean("enableKRNPlatformUpdate", false)
        } ?: false
    }
}
