package com.kwai.kop.services

import com.kwai.kop.model.KopPreloadSource

/**
 * 预热降级配置.
 */
interface KopPreloadConfig {
    /**
     * 是否对对应的 source 和 path 降级
     * @param preloadSource 预热来源
     * @param path 预热路径
     * @return true：降级； false：不降级
     */
    fun isPreloadDegraded(preloadSource: KopPreloadSource, path: String) : Boolean
}
