/*
 * Gson model whose cacheCleanDatas list carries CacheCleanData entries for one event.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class CacheCleanEvent(
    @SerializedName("cacheCleanDatas")
    @JvmField
    val cacheCleanDatas: List<CacheCleanData>
) {

}
