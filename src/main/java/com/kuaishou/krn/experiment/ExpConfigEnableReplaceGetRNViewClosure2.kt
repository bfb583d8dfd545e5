/*
 * Reads the krnEnableReplaceGetRNView switch whenever invoked, after first letting the PatchProxy
 * hook return a replacement Boolean.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableReplaceGetRNViewClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(this, ExpConfigEnableReplaceGetRNViewClosure2::class.java, "1")
        // A value other than the PatchProxyResult class object is cast to Boolean and returned.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // The result is false without a switchManager or without the key.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean("krnEnableReplaceGetRNView", false) ?: false
    }
}
