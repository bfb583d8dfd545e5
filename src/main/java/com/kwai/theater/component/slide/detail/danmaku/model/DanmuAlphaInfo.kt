package com.kwai.theater.component.slide.detail.danmaku.model

import androidx.annotation.FloatRange
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Gson also accepts the key "b" when reading; the annotation marks 0.2 to 1.0 as the expected
 * range, defaulting to 0.9.
 */
@Keep
data class DanmuAlphaInfo(
    @SerializedName(
        value = "alpha",
        alternate = ["b"]
    )
    @FloatRange(from = 0.20000000298023224, to = 1.0)
    var alpha: Float = 0.9f
) {
    // The stored value is only kept for serialization; reads always derive the text from alpha.
    @SerializedName("alphaText")
    var alphaText: String = "90%"
        get() = alphaToAlphaText(alpha)
}
