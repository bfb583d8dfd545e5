/*
 * Base contract for a cache clean handler bound to one rootPath. Subclasses scan resources,
 * receive clean results and list excluded paths, and custom cleaning is opt-in and off by default.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.handler

import com.kwai.performance.fluency.dynamic.disk.cache.model.PathConfig
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager

abstract class KwaiDDCDiskCacheCleanHandler {

    abstract val rootPath: String

    // 配置始终按本处理器自身的 rootPath 获取
    open fun getPathConfig(rootPath: String): PathConfig =
        DDCSwitchConfigManager.getPathConfig(this.rootPath)

    abstract fun scanCacheResourcePaths()

    abstract fun onCacheCleanFinish(success: Boolean, cacheKeys: List<String>)

    open fun enableCustomCacheClean() = false

    /**
     * The default does nothing and reports 0.
     */
    open fun customCacheClean(maxDiskCacheSize: Int): Long = 0

    abstract fun excludedCleanCachePaths(manual: Boolean): List<String>
}
