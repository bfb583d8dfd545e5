/*
 * Returns the krnEnableReplaceGetRNView switch as a no-argument Boolean function, off by default,
 * and a hotfix patch may answer first.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableReplaceGetRNView : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnableReplaceGetRNView::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // False is both the getBoolean default and the fallback for a null switchManager.
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnEnableReplaceGetRNView", false) ?: false
    }
}
