/*
 * Reads enableKrnReloadOnBundleUpdate, which defaults to false, and logs the value through
 * KrnLog.i before returning it. A patched result from PatchProxy skips both the lookup and the log
 * line.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

object ExpConfigEnableReloadOnBundleUpdateClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnableReloadOnBundleUpdateClosure2::class.java,
            "1"
        )
        // An override returns here, so nothing is logged in that case.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // A null switchManager and an unset key both give false.
        val isEnable =
            KrnInternalManager.krnConfig.switchManager?.getBoolean("enableKrnReloadOnBundleUpdate", false)
                ?: false
        // The log line is written on every invoke, so each caller's query adds one info entry.
        KrnLog.i("enableKrnReloadOnBundleUpdate: $isEnable")
        return isEnable
    }
}
