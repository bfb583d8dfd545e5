/*
 * Reads the krnStartLoadBundleInWorkerThread switch as a Boolean function object. A PatchProxy
 * result other than the sentinel class is returned first; otherwise the switch manager is asked on
 * every call.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableStartLoadBundleInWorkerThreadClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnableStartLoadBundleInWorkerThreadClosure2::class.java,
            "1"
        )
        // Only the PatchProxyResult class object means no override.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // The outer parentheses do not change the value. Both a null switchManager and a missing
        // key give false.
        return (KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnStartLoadBundleInWorkerThread",
            false
        ) ?: false)
    }
}
