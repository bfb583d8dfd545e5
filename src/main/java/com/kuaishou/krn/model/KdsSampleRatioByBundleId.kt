package com.kuaishou.krn.model

import com.google.gson.annotations.SerializedName

/**
 * A bundle's own log sample ratio (the "bundleSampleRatioList" switch, read by
 * ExpConfig.bundleSampleRatioList), from 0 (none) to 1 (every event).
 */
class KdsSampleRatioByBundleId(
    @SerializedName("bundleId") @JvmField var bundleId: String?,
    @SerializedName("sampleRatio") @JvmField var sampleRatio: Double?
)
