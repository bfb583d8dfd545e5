/*
 * Fallback compatibility check that accepts every bundle unless PatchProxy supplies a different
 * answer.
 */
package com.kwai.kxb.service

import com.kwai.kxb.entity.KxbBundleInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class DefaultBundleCompatibilityService: IBundleCompatibilityService {
  override fun isCompatible(kxbBundleInfo: KxbBundleInfo): Boolean {
    val proxyResult = PatchProxy.applyOneRefs(kxbBundleInfo, this, DefaultBundleCompatibilityService::class.java, "1")
    if (proxyResult != PatchProxyResult::class.java) return proxyResult as Boolean
    return true
  }
}
