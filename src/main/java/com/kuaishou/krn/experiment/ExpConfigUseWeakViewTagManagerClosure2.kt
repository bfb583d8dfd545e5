/*
 * Exposes the krn_use_weak_view_tag_manager switch as a Boolean function, giving true when
 * switchManager is null and passing true as the lookup default.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigUseWeakViewTagManagerClosure2 : () -> Boolean {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krn_use_weak_view_tag_manager",
            true,
        ) ?: true
    }
}
