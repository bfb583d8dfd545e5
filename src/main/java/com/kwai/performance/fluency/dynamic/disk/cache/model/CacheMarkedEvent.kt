/*
 * Gson model carrying a list of RootPathDataWrapper entries under the key markedCacheUseDatas.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class CacheMarkedEvent(
        @SerializedName("markedCacheUseDatas")
        @JvmField
        val markedCacheUseDatas: List<RootPathDataWrapper>,
) {
}
