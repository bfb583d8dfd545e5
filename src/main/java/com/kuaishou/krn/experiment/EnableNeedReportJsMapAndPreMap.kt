/*
 * Answers whether the krnNeedReportJsMapAndPreMap switch is on, as an object callers invoke like a
 * no-argument Boolean function; a hotfix patch result takes precedence over the config read.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableNeedReportJsMapAndPreMap : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnableNeedReportJsMapAndPreMap::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // The default passed to getBoolean and the fallback for a null switchManager are both
        // true.
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnNeedReportJsMapAndPreMap", true) ?: true
    }
}
