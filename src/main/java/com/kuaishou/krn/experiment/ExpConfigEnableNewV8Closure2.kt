/*
 * Combines two settings: the kdsEnableV8Upgrade switch must be on and the enableKdsPriorityUseV8
 * config flag off. A non-sentinel PatchProxy result replaces the whole calculation.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableNewV8Closure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(this, ExpConfigEnableNewV8Closure2::class.java, "1")
        // An override returns here, before either setting is read.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // A null switchManager or an unset key gives false, which alone makes the result false.
        val isEnableV8Upgrade =
            KrnInternalManager.krnConfig.switchManager?.getBoolean("kdsEnableV8Upgrade", false) ?: false
        // For example, switch true with the flag true gives false, and switch true with the flag
        // false gives true.
        return isEnableV8Upgrade && !KrnInternalManager.krnConfig.enableKdsPriorityUseV8
    }
}
