/*
 * Returns the krn_enableRemoveInvalidRequestConfig switch, defaulting to enabled, after giving a
 * hotfix patch the chance to answer.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableRemoveInvalidRequestConfig : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnableRemoveInvalidRequestConfig::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // The lookup uses this exact string with its underscores and mixed case; a null
        // switchManager gives true.
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krn_enableRemoveInvalidRequestConfig", true) ?: true
    }
}
