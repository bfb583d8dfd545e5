/*
 * Reads the krnNeedReportJsMapAndPreMap switch each time the object is invoked as a no-argument
 * Boolean function, but lets the PatchProxy hook return its own answer before the lookup.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.Function0 as ConnectionWaiter
import kotlin.jvm.internal.Lambda

/**
 * 是否需要上传 map 文件
 */
object ExpConfigEnableNeedReportJsMapAndPreMapClosure2 : Lambda<Boolean>(0), ConnectionWaiter<Boolean> {
    override fun invoke(): Boolean {
        val patchResult = PatchProxy.apply(
            this,
            ExpConfigEnableNeedReportJsMapAndPreMapClosure2::class.java,
            "1"
        )
        // Only the PatchProxyResult class object means there is no override. Any other value is
        // cast to Boolean and returned.
        if (patchResult != PatchProxyResult::class.java) {
            return patchResult as Boolean
        }

        // The result is true both when the key is unset and when switchManager is null.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnNeedReportJsMapAndPreMap",
            true
        ) ?: true
    }
}
