package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 检测点击无响应检测上报间隔
 */
internal object checkCLickNoResponseReportInterval : () -> Int {
    override fun invoke(): Int {
        // A result other than the PatchProxyResult class marker is taken as a Number and narrowed
        // to Int.
        val result = PatchProxy.apply(this, checkCLickNoResponseReportInterval::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return (result as Number).toInt()
        }
        // Reads the key checkCLickNoResponseReportInterval with a default of 600 when absent or
        // without a switch manager.
        return KrnInternalManager.krnConfig.switchManager
            ?.getInt("checkCLickNoResponseReportInterval", 600) ?: 600
    }
}
