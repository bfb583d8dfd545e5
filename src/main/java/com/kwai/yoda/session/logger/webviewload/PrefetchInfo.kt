/*
 * Describes whether a session hit prefetched data, with a code, a message and response info for
 * both the prefetch and the real request.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.jvm.JvmField

class PrefetchInfo {
  /**
   * 本次会话是否命中预取信息
   */
  @JvmField
  @SerializedName("result")
  var result: Boolean? = null
  /**
   * 预取返回描述
   */
  @JvmField
  @SerializedName("msg")
  var msg: String? = null
  /**
   * 预取返回结果
   */
  @JvmField
  @SerializedName("resultCode")
  var resultCode: Int? = null
  /**
   * 预取回复信息
   */
  @JvmField
  @SerializedName("prefetch_response_info")
  var prefetchResponseInfo: ResponseInfo? = null
  /**
   * 真实请求回复信息
   */
  @JvmField
  @SerializedName("load_response_info")
  var loadResponseInfo: ResponseInfo? = null

  /**
   * getPrefetchLoadResponseInfo 预取参考数据结构
   */
  val prefetchLoadResponseInfo: ResponseInfo
    get() {
      val proxyResult = PatchProxy.apply(this, PrefetchInfo::class.java, "1")
      // A proxy result other than the sentinel is a patched value, returned in place of the lazy
      // lookup.
      if (proxyResult !== PatchProxyResult::class.java) {
        return proxyResult as ResponseInfo
      }
      // As a getter with no backing field this adds no JSON key; the created ResponseInfo is
      // stored in loadResponseInfo and serialized there.
      var value = loadResponseInfo
      if (value == null) {
        value = ResponseInfo()
        loadResponseInfo = value
      }
      return value
    }
}
