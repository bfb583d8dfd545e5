/*
 * Holds one download's preload-control record as a Gson-mapped data class: its business identity,
 * disk cache target, ranking ranges, the chosen policy and the result of the path-write check.
 * Every field is mutable and has a default, so a record can be built empty and filled in step by
 * step.
 */
package com.kwai.performance.fluency.dynamic.disk.preload.model

import com.google.gson.annotations.SerializedName

/**
 * Unset values use sentinels: -1 for most numeric fields, 0 for isActivity and
 * lastWriteTimeInterval, "NULL" for diskCacheKey, Ineffective for policy and Default for
 * pathWriteCheckResult. The JSON key bizId is read into and written from downloadUrl.
 */
data class KwaiDDCDownloadControlData(
    @SerializedName("priority")
    var priority: Int = -1,
    @SerializedName("bizType")
    var bizType: String = "",
    @SerializedName("bizFT")
    var bizFt: String = "",
    @SerializedName("bizId")
    var downloadUrl: String = "",
    @SerializedName("ftList")
    var ftList: MutableList<String> = mutableListOf(),
    @SerializedName("diskCachePath")
    var diskCachePath: String = "",
    @SerializedName("diskCacheKey")
    var diskCacheKey: String = "NULL",
    @SerializedName("isActivity")
    var isActivity: Int = 0,
    @SerializedName("activityExpireTime")
    var activityExpireTime: Long = -1,
    @SerializedName("totalRange")
    var totalRange: Int = -1,
    @SerializedName("topNRange")
    var topNRange: Int = -1,
    @SerializedName("curRange")
    var curRange: Int = -1,
    @SerializedName("policy")
    var policy: Int = KwaiDDCPreloadControlType.Ineffective.value,
    @SerializedName("isUsed")
    var isUsed: Int = -1,
    @SerializedName("isCleaned")
    var isCleaned: Int = -1,
    @SerializedName("lastWriteTimeInterval")
    var lastWriteTimeInterval: Long = 0L,
    @SerializedName("pathWriteCheckResult")
    var pathWriteCheckResult: Int = KwaiDDCPathWriteCheckResult.Default.value,
    @SerializedName("controlLatency")
    var controlLatency: Long = -1L
)
