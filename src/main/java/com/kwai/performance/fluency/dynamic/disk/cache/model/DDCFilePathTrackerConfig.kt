/*
 * Gson settings for tracking file paths, made up of an enable flag, an expiry in days, the tracked
 * paths and a report factor.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.model

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

class DDCFilePathTrackerConfig {
    @SerializedName("enable")
    @JvmField
    var enable: Boolean = false
    @SerializedName("expiredDays")
    @JvmField
    var expiredDays: Int = -1
    /**
     * 追踪path路径
     */
    @SerializedName("paths")
    @JvmField
    var paths: List<String> = listOf()
    /**
     * The Kotlin name cleanReportFactor differs from its JSON key
     * trimExpiredCacheToLimitSizeFactor, and Gson matches the field by that key.
     */
    @SerializedName("trimExpiredCacheToLimitSizeFactor")
    @JvmField
    var cleanReportFactor: Double = 0.01
}
