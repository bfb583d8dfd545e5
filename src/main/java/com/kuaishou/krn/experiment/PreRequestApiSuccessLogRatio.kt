/*
 * Supplies the Float under "KrnApiSuccessLogRatio" via getValue. It defaults to 0.0001f when the
 * key is unset or when switchManager is null.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object PreRequestApiSuccessLogRatio : Function0<Float> {
    override fun invoke(): Float {
        val result = PatchProxy.apply(
            this,
            com.kuaishou.krn.experiment.PreRequestApiSuccessLogRatio::class.java, "1"
        )
        // A PatchProxy value other than the sentinel may be any Number, and toFloat converts it,
        // so a Double 0.5 becomes 0.5f.
        return if (result != PatchProxyResult::class.java
        ) (result as Number).toFloat() else KrnInternalManager.krnConfig.switchManager?.getValue(
            "KrnApiSuccessLogRatio",
            Float::class.java, 0.0001f
        ) ?: 0.0001f
    }
}
