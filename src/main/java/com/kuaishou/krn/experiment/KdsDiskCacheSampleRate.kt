/*
 * Returns a Double sample rate from config, 0.5 when the key is unset or no switchManager exists.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object KdsDiskCacheSampleRate : () -> Double {

    override fun invoke(): Double {
        val result = PatchProxy.apply(this, KdsDiskCacheSampleRate::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            // Any Number override from PatchProxy is widened, so an Int 1 becomes 1.0.
            return (result as Number).toDouble()
        }
        return KrnInternalManager.getKrnConfig().switchManager?.getValue("KdsDiskCacheSampleRate", Double::class.java, 0.5) ?: 0.5
    }
}
