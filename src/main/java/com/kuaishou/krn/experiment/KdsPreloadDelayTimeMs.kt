/*
 * Returns a Long, using a PatchProxy.apply result other than the PatchProxyResult class when there
 * is one. Otherwise it reads KdsPreloadDelayTimeMs from the switch manager, or returns 500 when
 * there is no switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KdsPreloadDelayTimeMs : () -> Long {
    override fun invoke(): Long {
        val result = PatchProxy.apply(this, KdsPreloadDelayTimeMs::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            // Any Number is accepted and narrowed with toLong, so an Int result also works.
            return (result as Number).toLong()
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getLong("KdsPreloadDelayTimeMs", 500L) ?: 500L
    }
}
