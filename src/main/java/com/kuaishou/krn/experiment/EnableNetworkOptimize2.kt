/*
 * Reads the krnNetworkOptimize2 switch through a no-argument Boolean function object, unless a
 * hotfix patch answers first.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableNetworkOptimize2 : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnableNetworkOptimize2::class.java, "1")
        // This is an identity check, so any result other than the PatchProxyResult class object is
        // taken as the patch's Boolean answer.
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnNetworkOptimize2", true) ?: true
    }
}
