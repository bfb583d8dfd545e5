/*
 * Gson model of one cache root path, holding its path, sizes, hit and miss counts, key counts,
 * PathConfig and a per-key KeyData list. Only entryCount, totalUseSize and keyDataArray have
 * defaults, so callers must pass every other field. cloneWithNewPathAndCurrentSize copies an
 * instance while replacing its path and currentCacheSize.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

/**
 * All fields are var, so an instance can be updated in place; keyDataArray defaults to a fresh
 * empty mutable list for each instance.
 */
class CacheRootPathData(
        @SerializedName("path")
        @JvmField
        var path: String,
        @SerializedName("entryCount")
        @JvmField
        var entryCount: Int = 0,
        @SerializedName("totalUseSize")
        @JvmField
        var totalUseSize: Long = 0,
        @SerializedName("totalUseSizeNotExisted")
        @JvmField
        var totalUseSizeNotExisted: Long,
        @SerializedName("currentCacheSize")
        @JvmField
        var currentCacheSize: Long,
        @SerializedName("reportDays")
        @JvmField
        var reportDays: Int,
        @SerializedName("maxCacheSize")
        @JvmField
        var maxCacheSize: Long,
        @SerializedName("hitCount")
        @JvmField
        var hitCount: Int,
        @SerializedName("missCount")
        @JvmField
        var missCount: Int,
        @SerializedName("missKeyCount")
        @JvmField
        var missKeyCount: Int,
        @SerializedName("missKeyCountNotExisted")
        @JvmField
        var missKeyCountNotExisted: Int,
        //当前有缓存，又有命中的key数
        @SerializedName("accessKeyCount")
        @JvmField
        var accessKeyCount: Int,
        //当前没有缓存，但有命中的key数
        @SerializedName("accessKeyCountNotExisted")
        @JvmField
        var accessKeyCountNotExisted: Int,
        @SerializedName("keyCount")
        @JvmField
        var keyCount: Int,
        @SerializedName("pathConfig")
        @JvmField
        var pathConfig: PathConfig,
        @SerializedName("keyDataArray")
        @JvmField
        var keyDataArray: MutableList<KeyData> = mutableListOf(),
) {

}
