/*
 * Reads a boolean switch from the KRN config, letting a PatchProxy result take precedence, and
 * logs each lookup at warning level before returning it.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kuaishou.krn.logcat.KrnLog
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

// 是否开启Android字体优化

object EnableTypefaceOptimized : () -> Boolean {
    private val KEY = "KrnEnableTypefaceOptimized"

    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, EnableTypefaceOptimized::class.java, "1")
        if (result !== PatchProxyResult::class.java) {
            return result as Boolean
        }
        // False both when the switch is unset and when the config has no switchManager.
        val value: Boolean = KrnInternalManager.getKrnConfig().switchManager?.getBoolean(KEY, false) ?: false

        KrnLog.w("key=" + KEY + " value=" + value)
        return value
    }

}
