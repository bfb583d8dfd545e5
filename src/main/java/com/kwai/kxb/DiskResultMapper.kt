/*
 * Wraps a BundleEntity in a KxbBundleInfo with the "DISK" label, the same mapping DiskEntityMapper
 * performs.
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.functions.Function

object DiskResultMapper : Function<BundleEntity, KxbBundleInfo> {
    override fun apply(it: BundleEntity): KxbBundleInfo {
        return KxbBundleInfo(it, "DISK")
    }
}
