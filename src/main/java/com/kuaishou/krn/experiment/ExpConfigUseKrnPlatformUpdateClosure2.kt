/*
 * Exposes the enableKRNPlatformUpdate switch as a Boolean function, giving false when
 * switchManager is null and passing false as the lookup default.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigUseKrnPlatformUpdateClosure2 : () -> Boolean {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "enableKRNPlatformUpdate",
            false,
        ) ?: false
    }
}
