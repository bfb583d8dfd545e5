/*
 * Returns a boolean switch that stays false unless the switch manager turns it on. A PatchProxy
 * override, if returned, wins and is cast to Boolean.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object FixRemoveRootViewCrash : () -> Boolean {

    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, FixRemoveRootViewCrash::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsFixRemoveRootViewCrash", false) ?: false

    }

}
