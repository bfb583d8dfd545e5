/*
 * Holds a package's size and optional update, startup and download timings for Gson serialization.
 * Unset timings stay null, unlike size, which defaults to 0.
 */
package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName

class PackageTimingInfo {
        @JvmField
        @SerializedName("size")
        var size: Long = 0L

        @JvmField
        @SerializedName("update_time")
        var updateTime: Long? = null

        @JvmField
        @SerializedName("startup_time")
        var startupTime: Long? = null

        @JvmField
        @SerializedName("download_cost")
        var downloadCost: Long? = null
}
