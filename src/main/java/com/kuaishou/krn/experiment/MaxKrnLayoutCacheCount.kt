/*
 * Supplies the "krnLayoutCacheMaxCount" limit as an Int, default 3. Unlike its neighbours, this
 * object is public rather than internal.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

object MaxKrnLayoutCacheCount : Function0<Int> {
    override fun invoke(): Int {
        val result = PatchProxy.apply(this, MaxKrnLayoutCacheCount::class.java, "1")
        return if(result != PatchProxyResult::class.java) {
            (result as Number).toInt()
        }else {
            // This branch runs only when PatchProxy returned the PatchProxyResult class sentinel.
            // A null switchManager yields 3.
            KrnInternalManager.krnConfig.switchManager?.getInt(
                "krnLayoutCacheMaxCount",
                3
            ) ?: 3
        }
    }

}
