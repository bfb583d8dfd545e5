/*
 * Reads KdsEnableCatalystCleanupFix and defaults to true, both as getBoolean's default and when
 * the switch manager is null. A PatchProxy.apply result other than the PatchProxyResult class is
 * returned in its place.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

// 是否启动catalyst cleanup修复
internal object enableCatalystCleanupFix : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, enableCatalystCleanupFix::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("KdsEnableCatalystCleanupFix", true) ?: true
    }
}
