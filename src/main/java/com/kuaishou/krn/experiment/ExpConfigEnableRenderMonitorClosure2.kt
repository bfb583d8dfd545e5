/*
 * Returns the kdsEnableRenderMonitor switch on each invoke, with a non-sentinel PatchProxy result
 * taking precedence over the lookup.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableRenderMonitorClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(this, ExpConfigEnableRenderMonitorClosure2::class.java, "1")
        // The PatchProxyResult class object means no override is present.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // The result is false if switchManager is null or the key is missing.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("kdsEnableRenderMonitor", false) ?: false
    }
}
