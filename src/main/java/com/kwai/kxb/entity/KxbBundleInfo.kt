/*
 * Pairs a stored bundle with its cache type, which is UNKNOWN by default.
 */
package com.kwai.kxb.entity

import com.kwai.kxb.storage.BundleEntity

class KxbBundleInfo(
    val bundle: BundleEntity,
    @CacheType
    val cacheType: String = CacheType.UNKNOWN
) {
    /**
     * The cache type is left out of this text.
     */
    override fun toString(): String {
        return "KxbBundleInfo(bundleId=${bundle.bundleId}, versionCode=${bundle.versionCode}, taskId=${bundle.mainBundle.taskId}, installDirPath=${bundle.installDirPath})"
    }
}
