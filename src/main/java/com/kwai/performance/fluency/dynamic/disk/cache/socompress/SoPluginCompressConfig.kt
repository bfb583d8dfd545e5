/*
 * Gson-mapped per-plugin settings naming which libraries to compress and how often.
 * getActualCompressIntervalDays turns the two interval fields into whole days.
 */
package com.kwai.performance.fluency.dynamic.disk.cache.socompress

import com.google.gson.annotations.SerializedName

data class SoPluginCompressConfig(
    @SerializedName("pluginName")
    @JvmField
    val pluginName: String,

    @SerializedName("soNames")
    @JvmField
    val soNames: List<String> = emptyList(),

    @SerializedName("compressIntervalDays")
    @JvmField
    val compressIntervalDays: Int = 0,

    // compressIntervalDays 未设置时的备用值
    @SerializedName("compressIntervalMs")
    private val compressIntervalMs: Long = 0,
) {
    fun getActualCompressIntervalDays(): Int {
        return when {
            compressIntervalDays > 0 -> compressIntervalDays
            // Milliseconds are floored to days but raised to at least 1, e.g. 3,600,000 ms gives
            // 1. -1 means neither field is set.
            compressIntervalMs > 0 -> (compressIntervalMs / (24 * 60 * 60 * 1000L)).toInt()
                .coerceAtLeast(1)

            else -> -1
        }
    }
}
