/*
 * Holds the Gson-serialized details gathered when a front-end load matches a native intercept
 * rule, with the replace flag starting at false.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import kotlin.jvm.JvmField

/**
 * 查询前端加载时，若命中端上的拦截规则，会收集拦截相关信息，此方法记录这部分数据，用来埋点上报。
 */
class GrowthInterceptInfo {
  /**
   * 命中端上拦截规则返回的拦截原因
   */
  @JvmField
  @SerializedName("intercept_info")
  var interceptInfo: String? = null

  /**
   * 会话信息
   */
  @JvmField
  @SerializedName("intercepted_session_info")
  var interceptedSessionInfo: String? = null

  /**
   * h5是否替换url
   */
  @JvmField
  @SerializedName("is_replace")
  var isReplace: Boolean? = null

  init {
    // When PatchProxy.applyVoid returns true the default is skipped, so isReplace keeps its
    // declared null instead of false.
    if (!PatchProxy.applyVoid(this, GrowthInterceptInfo::class.java, "1")) {
      isReplace = false
    }
  }
}
