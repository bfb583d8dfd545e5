package com.kwai.yoda.bridge

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * @ClassName: YodaWebProfiling
 */
data class YodaWebProfiling (
    @SerializedName(value = "timestamp")
    @JvmField
    var timestamp: Long,
    @SerializedName(value = "memory")
    @JvmField
    var memoryUsage: Long,
    @SerializedName(value = "mediaCodecCount")
    @JvmField
    var mediaCodecCount: Float,
    @SerializedName(value = "cpu")
    @JvmField
    var cpuUsage: Float,
    @SerializedName(value = "fps")
    @JvmField
    var fps: Int
)
