/*
 * Connects the preload area to the shared disk-cache cleaning flow, reporting a fixed root name
 * and taking the paths to keep from the preload manager.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.handler

import com.kwai.performance.fluency.dynamic.disk.cache.handler.KwaiDDCDiskCacheCleanHandler
import com.kwai.performance.fluency.dynamic.disk.preload.manager.KwaiDDCPreloadManager

class KwaiDDCPreloadCleanHandler : KwaiDDCDiskCacheCleanHandler() {

    override fun getRootPath(): String {
        return "KwaiDDCPreloadManager"
    }

    override fun scanCacheResourcePaths() {
        TODO("Not yet implemented")
    }

    /**
     * The same keep list comes back for manual and automatic cleans; the flag is not read.
     */
    override fun excludedCleanCachePaths(manual: Boolean): List<String> {
        return KwaiDDCPreloadManager.getKeepPathList()
    }

    override fun onCacheCleanFinish(manual: Boolean, keys: MutableList<String>) {
        TODO("Not yet implemented")
    }
}
