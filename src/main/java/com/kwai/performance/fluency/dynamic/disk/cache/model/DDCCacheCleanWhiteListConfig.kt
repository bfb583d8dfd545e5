/*
 * Gson model holding a list of root paths under the JSON key paths.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * 白名单cacheRootPath
 */
class DDCCacheCleanWhiteListConfig {
    /**
     * Stays an empty list when the JSON has no paths key.
     */
    @SerializedName("paths")
    @JvmField
    var paths: List<String> = listOf()
}
