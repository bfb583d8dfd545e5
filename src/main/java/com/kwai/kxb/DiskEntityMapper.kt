/*
 * RxJava mapper that wraps a BundleEntity in a KxbBundleInfo tagged with the source label "DISK".
 */
package com.kwai.kxb

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.kxb.storage.BundleEntity
import io.reactivex.functions.Function

object DiskEntityMapper : Function<BundleEntity, KxbBundleInfo> {
    override fun apply(it: BundleEntity): KxbBundleInfo {
        return KxbBundleInfo(it, "DISK")
    }
}
