/*
 * Holds the options for loading one bundle, with a toString that labels it KxbLoadParams.
 */
package com.kwai.kxb.load

import com.kwai.kxb.LoadType
import com.kwai.kxb.update.model.DownloadPriority

data class LoadParams(
    val bundleId: String,
    val minBundleVersion: Int,
    val isMinVersionFallbackEnabled: Boolean?,
    val downloadPriority: DownloadPriority,
    val loadType: LoadType
) {
    override fun toString(): String {
        return "KxbLoadParams(" +
                "bundleId=$bundleId, " +
                "minBundleVersion=$minBundleVersion, " +
                "isMinVersionFallbackEnabled=$isMinVersionFallbackEnabled, " +
                "downloadPriority=$downloadPriority, " +
                "loadType=$loadType)"
    }
}
