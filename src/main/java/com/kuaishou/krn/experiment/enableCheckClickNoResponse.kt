/*
 * Reads krnCheckClickNoResponse, which is false by default and when there is no switch manager.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 是否启用检测点击无响应检测
 */
internal object enableCheckClickNoResponse : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, enableCheckClickNoResponse::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            // Any PatchProxy.apply result other than the PatchProxyResult class must be a Boolean,
            // or this cast throws.
            return result as Boolean
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("krnCheckClickNoResponse", false) ?: false
    }
}
