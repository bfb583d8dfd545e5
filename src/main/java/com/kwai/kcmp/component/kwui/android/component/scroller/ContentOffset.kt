/*
 * Holds a horizontal and vertical scroll offset pair, serialized with Gson under the keys offsetX
 * and offsetY.
 */
package com.kwai.kcmp.component.kwui.android.component.scroller

import com.google.gson.annotations.SerializedName

data class ContentOffset(
  @SerializedName("offsetX") val offsetX: Float,
  @SerializedName("offsetY") val offsetY: Float
)
