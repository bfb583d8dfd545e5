/*
 * Returns the kdsEnableReportTempLog switch, true by default, after checking for a hotfix patch
 * result; the config is fetched again on every call.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableReportTempLog : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnableReportTempLog::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // A missing switchManager keeps this on.
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("kdsEnableReportTempLog", true) ?: true
    }
}
