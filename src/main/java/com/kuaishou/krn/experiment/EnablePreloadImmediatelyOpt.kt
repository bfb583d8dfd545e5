/*
 * Returns the KdsEnablePreloadImmediatelyOpt switch as a no-argument Boolean function, checking
 * for a hotfix patch before the config read.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnablePreloadImmediatelyOpt : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnablePreloadImmediatelyOpt::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // False is passed as the getBoolean default and is also the result when switchManager is
        // null.
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsEnablePreloadImmediatelyOpt", false) ?: false
    }
}
