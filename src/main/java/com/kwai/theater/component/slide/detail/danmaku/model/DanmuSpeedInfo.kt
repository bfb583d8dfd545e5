/*
 * Holds one speed choice. Gson reads either the full keys or the short keys a and b, and writes
 * the full ones.
 */
package com.kwai.theater.component.slide.detail.danmaku.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DanmuSpeedInfo(

    @SerializedName(value = "speed", alternate = ["a"])
    var speed: Float = 1.0f,

    @SerializedName(value = "speedText", alternate = ["b"])
    var speedText: String = getNormalSpeedText()

)
