package com.kwai.kxb.update.log

import com.google.gson.annotations.SerializedName
import com.kwai.kxb.PlatformType

/**
 * Bundle info for report.
 */
internal open class KXLocalReportParams(
    @SerializedName("bundleId")
    val bundleId: String,
    @SerializedName("versionCode")
    val bundleVersionCode: Int,
    @SerializedName("platform")
    val platform: PlatformType
)
