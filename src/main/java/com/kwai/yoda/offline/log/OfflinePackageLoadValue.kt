package com.kwai.yoda.offline.log

import com.google.gson.annotations.SerializedName

/** The measures of an offline package's update log event: its size and how long each step took (ms). */
class OfflinePackageLoadValue {
    @SerializedName("size")
    var size: Long = 0L

    @SerializedName("update_time")
    var updateTime: Long = 0L

    @SerializedName("startup_to_update")
    var startUpTime: Long = 0L

    @SerializedName("download_cost")
    var downloadCost: Long = 0L
}
