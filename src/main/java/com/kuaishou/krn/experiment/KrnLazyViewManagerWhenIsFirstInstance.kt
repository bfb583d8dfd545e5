/*
 * Supplies the "krnLazyViewManagerWhenIsFirstInstance" switch as a Boolean that defaults to true,
 * unlike most neighbouring switches. A PatchProxy result other than the sentinel overrides it.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnLazyViewManagerWhenIsFirstInstance : Function0<Boolean> {
    override fun invoke(): Boolean {
        val result = PatchProxy.apply(
            this,
            com.kuaishou.krn.experiment.KrnLazyViewManagerWhenIsFirstInstance::class.java, "1"
        )
        if (result != PatchProxyResult::class.java) return (result as Boolean)
        // With no switchManager the safe call gives null, and the elvis keeps the default true.
        return KrnInternalManager.krnConfig.switchManager?.getBoolean(
            "krnLazyViewManagerWhenIsFirstInstance",
            true
        ) ?: true
    }
}
