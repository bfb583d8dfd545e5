/*
 * Reads the KrnEnablePreRequire switch, which is true unless a switch manager is present and
 * returns false.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KrnEnablePreRequire : Function0<Boolean> {

    override fun invoke(): Boolean {
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "KrnEnablePreRequire",
            true
        ) ?: true
    }

}
