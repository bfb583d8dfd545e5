/*
 * Gson model pairing a list of CacheUseData entries with a single costTime value, under the keys
 * cacheUseDatas and costTime.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class CacheUseEvent(
        @SerializedName("cacheUseDatas")
        @JvmField val cacheUseDatas: List<CacheUseData>,
        @SerializedName("costTime")
        @JvmField val costTime: Long,
) {

}
