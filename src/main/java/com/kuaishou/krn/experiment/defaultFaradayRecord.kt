/*
 * Reads the KRNFaradayMode switch, defaulting to false both in getBoolean and when there is no
 * switch manager. A PatchProxy.apply result other than the PatchProxyResult class replaces the
 * lookup.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

// 是否默认开启法拉第录制
internal object defaultFaradayRecord : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, defaultFaradayRecord::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("KRNFaradayMode", false) ?: false
    }
}
