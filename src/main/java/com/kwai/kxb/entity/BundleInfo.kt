/*
 * Pairs a stored bundle entity with a cache type label, which is unknown by default.
 */
package com.kwai.kxb.entity

import com.kwai.kxb.storage.BundleEntity

class BundleInfo(val bundle: BundleEntity, val cacheType: String = CacheType.UNKNOWN) {
    override fun toString(): String {
        // The cache type is left out of this text.
        return "KxbBundleInfo(bundleId=${bundle.bundleId}, versionCode=${bundle.versionCode}, taskId=${bundle.downloadTask.taskId}, installDirPath=${bundle.installDirPath})"
    }

}
