/*
 * Holds per-session performance flags and a prefetch record that is created lazily, all for Gson
 * logging.
 */
package com.kwai.yoda.session.logger.webviewload

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult
import kotlin.jvm.JvmField

class PerformanceOptInfo {
  /**
   * performance opt相关功能当前session是否开启标识
   */
  @JvmField
  @SerializedName("bridge_async")
  var bridgeAsync: Boolean? = null
  /**
   * 当前session的最小缓存重试时间
   */
  @JvmField
  @SerializedName("min_cache_time")
  var minCacheTime: Int? = null
  /**
   * 预取数据结构
   */
  @JvmField
  @SerializedName("prefetch")
  var prefetch: PrefetchInfo? = null

  /**
   *  预取参考数据结构
   */
  fun getPrefetchInfo(): PrefetchInfo {
    val proxyResult = PatchProxy.apply(this, PerformanceOptInfo::class.java, "1")
    // Any result other than the PatchProxyResult class sentinel is a patched value, and it is
    // returned instead.
    if (proxyResult !== PatchProxyResult::class.java) {
      return proxyResult as PrefetchInfo
    }
    // When prefetch is null, a new PrefetchInfo is stored back, so later calls and serialization
    // share that same instance.
    var value = prefetch
    if (value == null) {
      value = PrefetchInfo()
      prefetch = value
    }
    return value
  }
}
