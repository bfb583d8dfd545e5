/*
 * Returns a sample ratio as a Double from config, 0.5 when the key is unset or no switchManager
 * exists.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object KdsMemoryMonitorSampleRatio : () -> Double {

    override fun invoke(): Double {
        val result = PatchProxy.apply(this, KdsMemoryMonitorSampleRatio::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            // Converting through Number accepts any numeric override, so an Int 0 becomes 0.0.
            return (result as Number).toDouble()
        }

        return KrnInternalManager.getKrnConfig().switchManager?.getValue("kdsMemoryMonitorSampleRatio", Double::class.java, 0.5) ?: 0.5
    }
}
