/*
 * Carries one bundle's identity, source, task and timing as a Gson payload that UpdateStepManager
 * flattens into its stat events. The constructor values are fixed per report. The nullable vars
 * below are optional extras that callers set only for particular events, and by Gson's default any
 * left null are left out of the JSON.
 */
package com.kwai.kxb.update.log

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.BundleSource
import com.kwai.kxb.PlatformType

/**
 * Bundle info for report.
 */
internal open class KxbCommonReportParam(
    @SerializedName("BundleId")
    val bundleId: String,
    @SerializedName("BundleVersionCode")
    val versionCode: Int,
    @SerializedName("BundleVersion")
    val versionName: String,
    @SerializedName("BundleSource")
    val bundleSource: BundleSource,
    @SerializedName("TaskId")
    val taskId: Long = -1,
    @SerializedName("PlatformType")
    val platformType: PlatformType,
    @SerializedName("StartTime")
    val startTime: Long? = null,
    @SerializedName("EndTime")
    val endTime: Long? = null
) {
    @SerializedName("HasDiff")
    var hasDiff: Boolean? = null

    @SerializedName("diffMode")
    var diffMode: String? = null

    @SerializedName("oldVersionCode")
    var oldVersionCode: Int? = null

    @SerializedName("appInstallTime")
    var appInstallTime: Long? = null

    /**
     * Serialized under the key "priority". UpdateStepManager stores the DownloadPriority enum
     * ordinal here, so reordering that enum changes the reported numbers.
     */
    @SerializedName(
            "priority")
    var downloadPriority: Int? = null
}
