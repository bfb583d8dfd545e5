/*
 * Reads the boolean switch "krn_use_weak_view_tag_manager", defaulting to true, also when the
 * config has no switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object UseWeakViewTagManagerSwitch : () -> Boolean {
    override fun invoke(): Boolean {
        return KrnInternalManager.getKrnConfig().switchManager?.let {
            return it.getBoolean("krn_use_weak_view_tag_manager", true)
        } ?: true
    }
}
