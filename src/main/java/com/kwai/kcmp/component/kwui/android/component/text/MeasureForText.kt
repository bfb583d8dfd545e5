/*
 * Holds the result of measuring a text range: start and end indices, line count and pixel size.
 */
package com.kwai.kcmp.component.kwui.android.component.text

import com.google.gson.annotations.SerializedName

/**
 * The serialized names match the property names exactly.
 */
data class MeasureForText constructor(
  @SerializedName("startIndex") val startIndex: Double,
  @SerializedName("endIndex") val endIndex: Double,
  @SerializedName("lineCount") val lineCount : Double,
  @SerializedName("width") val width: Double, @SerializedName("height") val height: Double
)
