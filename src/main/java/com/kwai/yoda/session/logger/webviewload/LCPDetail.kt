/*
 * Records the largest contentful paint element's text flag, its screen size and its time in
 * milliseconds, with the time written to JSON under the key time.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy

class LCPDetail constructor(
  /**
   * 是否为文本渲染
   */
  text: Boolean? = null,
  /**
   * LCP元素占屏幕大小
   */
  size: Long? = null,
  /**
   * LCP时间戳（毫秒）
   */
  timeInMillis: Long? = null
) {
  @SerializedName("text")
  var text: Boolean? = null

  @SerializedName("size")
  var size: Long? = null

  @SerializedName("time")
  var timeInMillis: Long? = null

  init {
    // Every constructor argument defaults to null, so LCPDetail() produces a record whose fields
    // are all null.
    if (!PatchProxy.applyVoidThreeRefs(text, size, timeInMillis, this, LCPDetail::class.java, "1")) {
      this.text = text
      this.size = size
      this.timeInMillis = timeInMillis
    }
  }
}
