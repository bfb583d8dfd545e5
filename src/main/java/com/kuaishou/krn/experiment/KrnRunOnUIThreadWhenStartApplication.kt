/*
 * Supplies the "krnRunOnUIThreadWhenStartApplication" switch as a Boolean, false by default.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnRunOnUIThreadWhenStartApplication : Function0<Boolean> {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(this, KrnRunOnUIThreadWhenStartApplication::class.java, "1")
        // A PatchProxy value other than the sentinel takes precedence. Otherwise a null
        // switchManager and a stored false both give false through the == true test.
        if (result != PatchProxyResult::class.java) return (result as Boolean)
        return if (KrnInternalManager.krnConfig.switchManager?.getBoolean(
                "krnRunOnUIThreadWhenStartApplication",
                false
            ) == true
        ) true else false
    }
}
