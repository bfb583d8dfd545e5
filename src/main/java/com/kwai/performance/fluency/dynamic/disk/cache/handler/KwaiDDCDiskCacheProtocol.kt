/*
 * Abstract disk cache for one root path, used by cleaning and compression. Subclasses report
 * limits and current size and clean by age or target cost. Config lookup, stats, compression and
 * revert have defaults that subclasses may override.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.handler

import com.kwai.performance.fluency.dynamic.disk.cache.compress.DDCCacheCompressor
import com.kwai.performance.fluency.dynamic.disk.cache.model.PathConfig
import com.kwai.performance.fluency.dynamic.disk.common.DDCSwitchConfigManager

abstract class KwaiDDCDiskCacheProtocol {

    abstract val rootPath: String

    abstract fun mExpiredDayLimit(): Int

    abstract fun maxLimitCachedItemCount(): Long

    abstract fun maxLimitCachedSize(): Long

    abstract fun currentCachedSize(): Long

    abstract fun cleanCacheOlderThanDay(cacheExpiredDays: Int)

    abstract fun cleanCacheOlderThanSeconds(diskCacheAutoCleanThreshold: Double)

    abstract fun cleanCacheToFitCost(targetCost: Long)

    // 封装的方法

    open val pathConfig: PathConfig
        get() = DDCSwitchConfigManager.getPathConfig(rootPath)

    open fun getCacheStatsInfo(): Map<String, Any?>? {
        return null
    }

    open fun doCompress() {
    }

    /**
     * The default finishes at once by calling onFinish, so DDCCacheCompressor's reverting flag is
     * cleared even when nothing is reverted.
     */
    open fun revertCompress(
        @DDCCacheCompressor.RevertReason reason: String,
        onFinish: () -> Unit = {}
    ) {
        onFinish.invoke()
    }
}
