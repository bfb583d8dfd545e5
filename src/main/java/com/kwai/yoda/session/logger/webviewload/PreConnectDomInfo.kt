/*
 * Records pre-connection details: whether hy resolution went through the proxy, resolve and
 * connect completion timestamps from hy, the proxy and the normal Android path, and whether an
 * existing connection was reused.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class PreConnectDomInfo {
  /**
   * hy resolved by proxy
   */
  @JvmField
  @SerializedName("resolved_by_proxy")
  var resolvedByProxy: Boolean? = null
  /**
   * HY插件自己的Resolve完成打点
   */
  @JvmField
  @SerializedName("resolved_time")
  var resolvedTimeStamp: Long? = null
  /**
   * hy resolve by proxy的打点
   */
  @JvmField
  @SerializedName("proxy_resolve_end_time")
  var proxyResolveEndTimeStamp: Long? = null
  /**
   * 正常AndroidOS connect完成打点
   */
  @JvmField
  @SerializedName("connect_end_time")
  var connectEndTime: Long? = null
  /**
   * HY插件自己的Connect完成打点
   */
  @JvmField
  @SerializedName("ks_connect_time")
  var ksConnectTime: Long? = null
  /**
   * 复用预连接的连接信息
   */
  @JvmField
  @SerializedName("use_existed_connect")
  var useExistedConnect: Boolean? = null
}
