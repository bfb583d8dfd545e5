/*
 * Wraps one RootPathData under the JSON key rootPathData for Gson serialization.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class CacheCleanData(
    @SerializedName("rootPathData")
    @JvmField
    val rootPathData: RootPathData
) {

}
