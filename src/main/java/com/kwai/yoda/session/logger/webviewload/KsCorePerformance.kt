/*
 * Captures one Ks Core performance mark as a tag, a millisecond timestamp and a main-thread flag,
 * built from the constructor arguments and serialized by Gson.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy

/**
 * @desc Ks Core的 性能埋点数据类
 */
class KsCorePerformance(
  /**
   * 当前有效时长是否在主线程
   */
  onMainThread: Boolean?,
  /**
   * 当前Core性能时间戳 ms
   */
  timeStamp: Long?,
  /**
   * 当前性能节点
   */
  tag: String?
) {
  @SerializedName("onMainThread")
  var onMainThread: Boolean? = null

  @SerializedName("timeStamp")
  var timeStamp: Long? = null

  @SerializedName("tag")
  var tag: String? = null

  init {
    // The arguments reach the fields only when the patch proxy leaves construction unhandled;
    // otherwise all three stay null.
    if (!PatchProxy.applyVoidThreeRefs(onMainThread, timeStamp, tag, this, KsCorePerformance::class.java, "1")) {
      this.onMainThread = onMainThread
      this.timeStamp = timeStamp
      this.tag = tag
    }
  }
}
