/*
 * Reads krnBridgeRejectWithUserInfo and defaults to true, both as getBoolean's default and when
 * the switch manager is null. A PatchProxy.apply result other than the PatchProxyResult class is
 * cast to Boolean and returned first.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

// bridge reject 时是否携带 user info
internal object bridgeRejectWithUserInfo : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, bridgeRejectWithUserInfo::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("krnBridgeRejectWithUserInfo", true) ?: true
    }
}
