/*
 * Returns the KdsEnableRemoveChildShadowNode switch from the switch manager each time it is
 * invoked, unless the PatchProxy hook answers first with a Boolean.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableRemoveChildShadowNodeClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnableRemoveChildShadowNodeClosure2::class.java,
            "1"
        )
        // Any value other than the PatchProxyResult class object is used directly as the result.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // The result is false when the key is unset or switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "KdsEnableRemoveChildShadowNode",
            false
        ) ?: false
    }
}
