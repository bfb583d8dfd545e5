/*
 * Reads the krnKlinkUrlUseNewRule switch, so the new KLink URL rule applies unless the switch
 * manager turns it off.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

/**
 * KLink Url使用新规则
 */
object KrnKlinkUrlUseNewRule : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnKlinkUrlUseNewRule",
            true
        ) ?: true
    }

}
