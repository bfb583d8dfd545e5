/*
 * Gson-mapped cache settings: a cache duration and an optional list of bundle ids.
 */
package com.kwai.kxb.service

import com.google.gson.annotations.SerializedName

class CacheConfig(
  @SerializedName("cache_duration") val cacheDuration: Long = 0L,// 缓存时长
  @SerializedName("bundle_id_list") val bundleIdList: List<String>? = null, // bundleId 列表
) {
  fun containsBundleId(bundleId: String): Boolean {
    // A null list means no bundle id matches, so the result is false.
    return bundleIdList?.contains(bundleId) ?: false
  }
}
