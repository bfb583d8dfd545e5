/*
 * Returns the kdsEnableSamplePSS switch, read on each invoke, unless the PatchProxy hook supplies
 * a Boolean first.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableSamplePSSClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(this, ExpConfigEnableSamplePSSClosure2::class.java, "1")
        // A value other than the PatchProxyResult class object is returned in place of the switch.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // The result is false when switchManager is null or the key is unset.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("kdsEnableSamplePSS", false) ?: false
    }
}
