/*
 * Gson-serializable holder for a device performance percent and score, both nullable and filled
 * from the constructor arguments.
 */
package com.kwai.yoda.model

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy

/**
 * @PackageName: com.kwai.yoda.model
 * @Description: 设备性能
 */
class DevicePerformance(percent: Int? = null, score: Float? = null) {

    @SerializedName("percent")
    var percent: Int? = null

    @SerializedName("score")
    var score: Float? = null

    init {
        // If PatchProxy takes over construction, both fields keep their null defaults.
        if (!PatchProxy.applyVoidTwoRefs(percent, score, this, DevicePerformance::class.java, "1")) {
            this.percent = percent
            this.score = score
        }
    }
}
