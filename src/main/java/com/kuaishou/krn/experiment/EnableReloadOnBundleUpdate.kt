/*
 * Reads the enableKrnReloadOnBundleUpdate switch, defaulting to false, and logs the value it read
 * before returning it.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object EnableReloadOnBundleUpdate : () -> Boolean {
    override fun invoke(): Boolean {
        // A hotfix patch may supply the result instead
        val patchProxyResult = PatchProxy.apply(this, EnableReloadOnBundleUpdate::class.java, "1")
        if (patchProxyResult !== PatchProxyResult::class.java) {
            return patchProxyResult as Boolean
        }
        val value = KrnInternalManager.getKrnConfig().switchManager?.getBoolean("enableKrnReloadOnBundleUpdate", false)
            ?: false
        // This runs on each call that reaches the config read; a patched result returns earlier
        // and skips the log.
        KrnLog.i("enableKrnReloadOnBundleUpdate: $value")
        return value
    }
}
