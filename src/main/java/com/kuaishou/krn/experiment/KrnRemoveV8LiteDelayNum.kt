/*
 * Supplies the Long stored under "krnRemoveV8LiteDelayNum". It is 0L when the key is unset or when
 * no switchManager is configured.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object KrnRemoveV8LiteDelayNum : Function0<Long> {
    override fun invoke(): Long {
        val result = PatchProxy.apply(
            this,
            KrnRemoveV8LiteDelayNum::class.java,
            "1"
        )
        if (result != PatchProxyResult::class.java)
            // Casting to Number rather than Long lets an Int-typed PatchProxy result, such as 5,
            // come back as 5L.
            return (result as Number).toLong()
        return (KrnInternalManager.krnConfig.switchManager?.getLong(
                "krnRemoveV8LiteDelayNum",
                0L
            ) ?: 0L)
    }
}
