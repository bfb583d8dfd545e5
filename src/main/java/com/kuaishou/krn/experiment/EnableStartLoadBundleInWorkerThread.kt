/*
 * Returns the krnStartLoadBundleInWorkerThread switch, false by default, so callers can invoke the
 * object directly as a Boolean function.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableStartLoadBundleInWorkerThread : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnableStartLoadBundleInWorkerThread::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        // The result is false unless the switch returns true or a patch supplies true.
        return KrnInternalManager.getKrnConfig().switchManager?.getBoolean("krnStartLoadBundleInWorkerThread", false) ?: false
    }
}
