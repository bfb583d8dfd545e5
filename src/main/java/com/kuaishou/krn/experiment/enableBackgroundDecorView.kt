/*
 * Reads KdsEnableBackgroundDecorView, which is false by default or when the switch manager is
 * null. A PatchProxy.apply result other than the PatchProxyResult class is cast to Boolean and
 * returned instead.
 */
package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object enableBackgroundDecorView : () -> Boolean {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, enableBackgroundDecorView::class.java, "1")
        if (result != PatchProxyResult::class.java) {
            return result as Boolean
        }
        return KrnInternalManager.krnConfig.switchManager
            ?.getBoolean("KdsEnableBackgroundDecorView", false)
            ?: false
    }
}
