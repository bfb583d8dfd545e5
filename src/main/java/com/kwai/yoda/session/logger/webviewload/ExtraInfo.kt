package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

/**
 * @description 额外的埋点信息
 */
class ExtraInfo {
  /**
   * 加载等待信息
   */
  @JvmField
  @SerializedName("loading_wait_info")
  var loadingWaitInfo: String? = null
}
