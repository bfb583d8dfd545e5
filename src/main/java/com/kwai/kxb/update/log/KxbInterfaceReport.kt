package com.kwai.kxb.update.log

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.PlatformType

/**
 * 接口下发成功率上报数据结构
 */
internal class KxbInterfaceReport(
    @SerializedName("BundleId")
    val bundleId: String,
    @SerializedName("UpdateAll")
    val updateAll: Boolean,
    @SerializedName("PlatformType")
    val platformType: PlatformType,
    @SerializedName("StartTime")
    val startTime: Long? = null,
    @SerializedName("EndTime")
    val endTime: Long? = null
)
