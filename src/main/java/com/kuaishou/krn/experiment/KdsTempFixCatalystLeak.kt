/*
 * Reads the KdsTempFixCatalystLeak switch as a Boolean, off unless the switch manager turns it on.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0
import com.kuaishou.krn.KrnInternalManager

object KdsTempFixCatalystLeak : Function0<Boolean> {
    override fun invoke(): Boolean =
        KrnInternalManager.krnConfig.switchManager?.getBoolean("KdsTempFixCatalystLeak", false)
            ?: false
}
