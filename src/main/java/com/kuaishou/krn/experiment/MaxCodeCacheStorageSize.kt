/*
 * Supplies a size limit from "KdsMaxCodeCacheStorageSize", default 100. The value is scaled by
 * 1024 * 1024, so the default becomes 104857600.
 */
package com.kuaishou.krn.experiment

import kotlin.jvm.functions.Function0

import com.kuaishou.krn.KrnInternalManager
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

internal object MaxCodeCacheStorageSize: Function0<Int> {

    override fun invoke(): Int {
        val result = PatchProxy.apply(this, MaxCodeCacheStorageSize::class.java, "1")
        if (result != PatchProxyResult::class.java)
            // A PatchProxy value is returned without the 1024 * 1024 scaling, so it is used as the
            // final size.
            return (result as Number).toInt()

        // Configured in megabytes, returned in bytes
        return (KrnInternalManager.krnConfig.switchManager?.getInt(
            "KdsMaxCodeCacheStorageSize",
            100
        ) ?: 100) * 1024 * 1024
    }

}
