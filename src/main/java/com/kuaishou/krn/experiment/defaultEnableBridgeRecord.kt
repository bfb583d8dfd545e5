/*
 * Reads krnDefaultEnableBridgeRecord, passing false as getBoolean's default and returning false
 * when the switch manager is null. A PatchProxy.apply result other than the PatchProxyResult class
 * is returned first.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

// 是否默认开启Bridge监听
internal object defaultEnableBridgeRecord : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, defaultEnableBridgeRecord::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            // The cast throws unless the value is a Boolean.
            return result as Boolean
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("krnDefaultEnableBridgeRecord", false) ?: false
    }
}
