package com.kuaishou.krn.apm.screencapture

import com.google.gson.annotations.SerializedName

/**
 * How a page is captured when its text is cut (the switch krnCVConfigOnTextCut, read by Gson):
 * the share of the view's size the picture keeps, its JPEG quality, and how many pictures a page
 * keeps at most.
 */
class CaptureConfig(
  @SerializedName("scale") var scale: Float = 0.5f,
  @SerializedName("quality") var quality: Int = 60,
  @SerializedName("maxCount") var maxCount: Int = 3
)
