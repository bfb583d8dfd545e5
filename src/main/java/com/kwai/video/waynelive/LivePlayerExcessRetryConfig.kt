/*
 * Thresholds and intervals for spacing out retries once consecutive retries become excessive,
 * mapped by Gson from the serialized names. Unless PatchProxy handles it, init replaces the zero
 * defaults: thresholds 5 and 10, intervals 500 and 1000, and an update interval of 10000.
 */
package com.kwai.video.waynelive

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy

class LivePlayerExcessRetryConfig {

    /**
     * 连续重试次数超过该值，启用重试间隔A
     */
    @SerializedName("retryExcessLowThreshold")
    var retryExcessLowThreshold = 0
    /**
     * 连续重试次数超过该值，启用重试间隔B
     */
    @SerializedName("retryExcessHighThreshold")
    var retryExcessHighThreshold = 0
    /**
     * 重试间隔A
     */
    @SerializedName("retryExcessLowInterval")
    var retryExcessLowInterval: Long = 0
    /**
     * 重试间隔B
     */
    @SerializedName("retryExcessHighInterval")
    var retryExcessHighInterval: Long = 0
    /**
     * 重试超过从上面的阈值的hold tick
     */
    @SerializedName("retryExcessUpdateInterval")
    var retryExcessUpdateInterval: Long = 0

    init {
        if (!PatchProxy.applyVoid(this, LivePlayerExcessRetryConfig::class.java, "1")) {
            retryExcessLowThreshold = 5
            retryExcessHighThreshold = 10
            retryExcessLowInterval = 500
            retryExcessHighInterval = 1000
            retryExcessUpdateInterval = 10000
        }
    }
}
