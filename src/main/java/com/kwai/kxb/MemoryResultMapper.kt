/*
 * RxJava mapper that wraps a BundleEntity in a KxbBundleInfo with the "MEMORY" source label.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.functions.Function

object MemoryResultMapper : Function<BundleEntity, KxbBundleInfo> {
    override fun apply(it: BundleEntity): KxbBundleInfo {
        return KxbBundleInfo(it, "MEMORY")
    }
}
