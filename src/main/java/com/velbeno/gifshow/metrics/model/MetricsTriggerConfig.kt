package com.velbeno.gifshow.metrics.model

import com.google.gson.annotations.SerializedName

/**
 * 储存了一些进行 Metric 存储时的一些控制信息
 */
data class MetricsTriggerConfig(
    @SerializedName("duration")
    var duration: Long = 2 * 60 * 1000,

    @SerializedName("maxCount")
    var maxCount: Int = 500
)
