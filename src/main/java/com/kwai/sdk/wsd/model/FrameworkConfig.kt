/*
 * Holds Gson-mapped framework settings: automatic shot detection and its delay, load-timeout
 * detection, screenshot switches, minimum, t1 and t3 time spans, size and depth limits, excluded
 * classes, per-bundle overrides keyed by String, and a view cache span.
 */
package com.kwai.sdk.wsd.model

import com.google.gson.annotations.SerializedName

/**
 * The property maxViewDetect is read from the JSON key maxLayerDetect and classExcepts from
 * classExcept, so renaming either side breaks parsing; only classExcepts and bundleConfigs are
 * nullable.
 */
class FrameworkConfig(
        @SerializedName("allowAutoShotDetect")
        @JvmField var allowAutoShotDetect: Boolean,
        @SerializedName("autoShotDelayTime")
        @JvmField var autoShotDelayTime: Long,
        @SerializedName("grayThreshold")
        @JvmField var grayThreshold: Int,

        @SerializedName("loadTimeoutDetect")
        @JvmField var loadTimeoutDetect: Boolean,
        @SerializedName("loadTimeout")
        @JvmField var loadTimeout: Long,
        @SerializedName("enableFullScreenShot")
        @JvmField var enableFullScreenShot: Boolean,
        @SerializedName("enableShotScreen")
        @JvmField var enableShotScreen: Boolean,
        @SerializedName("minTimespan")
        @JvmField var minTimespan: Int,
        @SerializedName("t1Timespan")
        @JvmField var t1Timespan: Int,
        @SerializedName("t3Timespan")
        @JvmField var t3Timespan: Int,

        @SerializedName("minSideLength")
        @JvmField var minSideLength: Int,
        @SerializedName("maxLayerDetect")
        @JvmField var maxViewDetect: Int,
        @SerializedName("classExcept")
        @JvmField var classExcepts: ArrayList<String>?,
        @SerializedName("bundleConfigs")
        @JvmField var bundleConfigs: HashMap<String, BundleConfig>?,
        @SerializedName("cacheViewTimeSpan")
        @JvmField var cacheViewTimeSpan: Int
)
