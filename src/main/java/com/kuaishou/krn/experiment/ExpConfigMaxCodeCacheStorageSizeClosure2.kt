package com.kuaishou.krn.experiment

import com.kuaishou.krn.KrnInternalManager

object ExpConfigMaxCodeCacheStorageSizeClosure2 : () -> Int {
    // The switch holds megabytes; the result is in bytes.
    override fun invoke(): Int {
        val default = 100 * 1024 * 1024
        var value = default
        KrnInternalManager.krnConfig.switchManager?.run{
            // For example, the default of 100 gives 100 * 1024 * 1024 = 104857600 bytes, matching
            // the fallback.
            value = getInt("KdsMaxCodeCacheStorageSize", 100) * 1024 * 1024
        }
        return value
    }
}
