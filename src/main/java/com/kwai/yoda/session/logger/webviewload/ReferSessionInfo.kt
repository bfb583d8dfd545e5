/*
 * Carries the refer-side context logged with a session: the refer page, WebView and load URLs, the
 * x2c.js result type and end action, and a magicCubeJs sequence id, all serialized by Gson.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class ReferSessionInfo {
  /**
   * refer请求存在时候关联的refer页面currentPageUrl
   */
  @JvmField
  @SerializedName("refer_page_url")
  var referPageUrl: String? = null
  /**
   * refer请求存在时候关联的webview的url
   */
  @JvmField
  @SerializedName("refer_webview_url")
  var referWebViewUrl: String? = null
  /**
   * refer请求存在时候关联的refer的loadUrl
   */
  @JvmField
  @SerializedName("refer_load_url")
  var referLoadUrl: String? = null
  /**
   * refer请求存在时候，x2c.js的返回结果，通过此结构体找到x2c的请求结果
   */
  @JvmField
  @SerializedName("refer_result_type")
  var referResultType: String? = null
  /**
   * refer请求存在时候，x2c.js消亡的原因
   */
  @JvmField
  @SerializedName("refer_end_action")
  var referEndAction: String? = null
  /**
   * magicCubeJs的打点sequenceId串联
   */
  @JvmField
  @SerializedName("refer_session_id")
  var referSessionId: String? = null
}
