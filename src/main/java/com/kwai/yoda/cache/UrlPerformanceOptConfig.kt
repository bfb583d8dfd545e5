/*
 * Gson-mapped per-URL performance settings, including enable and prefetch switches, prefetch
 * duration, minimum cache time, allowed and high-priority H5 IDs, and rule URL maps, exposed as
 * plain fields through JvmField.
 */
package com.kwai.yoda.cache

import com.google.gson.annotations.SerializedName
import kotlin.jvm.JvmField

class UrlPerformanceOptConfig {
  @JvmField
  @SerializedName("enable")
  var enable: Boolean? = null

  @JvmField
  @SerializedName("prefetch")
  var prefetch: Boolean? = null

  @JvmField
  @SerializedName("prefetch_duration")
  var prefetchDuration: Int? = null

  @JvmField
  @SerializedName("min_cache_time")
  var minCacheTime: Int? = null

  // 可使用该接口预缓存的 H5 业务 ID 列表
  @JvmField
  @SerializedName("hy_ids")
  var hyIds: List<String>? = null

  @JvmField
  @SerializedName("high_priority_hy_ids")
  var highHyIds: List<String>? = null

  @JvmField
  @SerializedName("rules_url")
  var ruleUrls: Map<String, List<Map<String, String>>>? = null

  /**
   * Gson builds this class through its no-arg constructor, so both numbers stay zero instead of
   * null when the JSON omits them.
   */
  init {
    minCacheTime = 0
    prefetchDuration = 0
  }
}
