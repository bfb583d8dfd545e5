/*
 * Gson-mapped config listing which bundle ids may cache several versions, and a cache duration;
 * the constructor defaults are 0 and null.
 */
package com.kwai.kxb.service

import com.google.gson.annotations.SerializedName
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class CacheMultiVersionBundleConfig(
  @SerializedName("cache_duration") val duration: Long = 0,
  @SerializedName("bundle_id_list") val bundleIds: List<String>? = null) {
  fun isMultiVersionBundleEnabled(bundleId: String): Boolean {
    val proxyResult = PatchProxy.applyOneRefs(bundleId, this, CacheMultiVersionBundleConfig::class.java, "1")
    if (proxyResult != PatchProxyResult::class.java) return proxyResult as Boolean
    // A null id list gives false for every bundle id.
    return bundleIds?.contains(bundleId) ?: false
  }
}
