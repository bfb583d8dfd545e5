/*
 * Reads krnEnableBusinessPreloadCodeCache, passing false as getBoolean's default and returning
 * false when no switch manager is set.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

// 业务预加载时是否启用 code cache
internal object enableBusinessPreloadCodeCache : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, enableBusinessPreloadCodeCache::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            // A PatchProxy.apply result other than the PatchProxyResult class must be a Boolean,
            // or this cast throws.
            return result as Boolean
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("krnEnableBusinessPreloadCodeCache", false)
            ?: false
    }
}
