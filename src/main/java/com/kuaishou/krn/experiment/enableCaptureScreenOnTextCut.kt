/*
 * Reads the KrnEnableCSOnTextCut switch, defaulting to false both in getBoolean and without a
 * switch manager. A PatchProxy.apply result other than the PatchProxyResult class is cast to
 * Boolean and returned first.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

/**
 * 文字截断时是否开启截屏
 */
internal object enableCaptureScreenOnTextCut : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, enableCaptureScreenOnTextCut::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("KrnEnableCSOnTextCut", false) ?: false
    }
}
