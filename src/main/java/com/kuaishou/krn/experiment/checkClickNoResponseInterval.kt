/*
 * Reads the checkClickNoResponseInterval integer, which is 5 by default or when the switch manager
 * is null. A PatchProxy.apply result other than the PatchProxyResult class is narrowed with toInt
 * and returned instead.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 检测点击无响应定时器间隔
 */
internal object checkClickNoResponseInterval : () -> Int {
    override fun invoke(): Int {
        val result = PatchProxy.apply(this, checkClickNoResponseInterval::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toInt()
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getInt("checkClickNoResponseInterval", 5) ?: 5
    }
}
