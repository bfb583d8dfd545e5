/*
 * Returns the KdsEnablePreloadByRemoveV8LiteOpt switch, off by default, as a callable Boolean
 * object that a hotfix patch can override.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnablePreloadByRemoveV8LiteOpt : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnablePreloadByRemoveV8LiteOpt::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            // The cast assumes that a patch for this method returns a Boolean.
            return patchProxyResult as Boolean
        }
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("KdsEnablePreloadByRemoveV8LiteOpt", false) ?: false
    }
}
