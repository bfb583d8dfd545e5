package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName

/**
 * 预加载管理器的报表数据
 */
data class KwaiDDCPreloadManagerReportData(
    @SerializedName("config")
    val preloadConfig: KwaiDDCPreloadControlConfig?,
    @SerializedName("data")
    val downloadData: List<KwaiDDCDownloadControlData>,
    @SerializedName("people_tag")
    val peopleTag: List<String>,
    @SerializedName("disk_tolerance_score")
    val diskToleranceScore: Float,
    @SerializedName("isFirstLaunch")
    var isFirstLaunch: Boolean = false,
    @SerializedName("maxSavePolicyCount")
    var maxSavePolicyCount: Int
) {

}
