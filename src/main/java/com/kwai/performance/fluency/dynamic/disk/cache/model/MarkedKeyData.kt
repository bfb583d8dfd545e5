/*
 * Immutable Gson model for one key, holding its name, loginCountAfterMark and accessCount; all
 * three are required at construction because none has a default.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class MarkedKeyData(
        @SerializedName("key")
        @JvmField
        val key: String,
        @SerializedName("loginCountAfterMark")
        @JvmField
        val loginCountAfterMark: Int,
        @SerializedName("accessCount")
        @JvmField
        val accessCount: Int,
) {
}
