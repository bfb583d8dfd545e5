/*
 * Adapts VariantManager to VariantManagerInfo by wrapping each entry of mainComponents in an
 * AGP42xImplVariantScopeInfo, keeping their order. A non-marker PatchProxy result is returned
 * instead of that list.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.internal.VariantManager
import com.kwai.asuka.gradle.api.VariantManagerInfo
import com.kwai.asuka.gradle.api.VariantScopeInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class AGP42xImplVariantManagerInfo(private val variantManager: VariantManager) :
    VariantManagerInfo {

  override fun getVariantScopeInfos(): List<VariantScopeInfo> {
    val proxy = PatchProxy.apply(this, AGP42xImplVariantManagerInfo::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as List<VariantScopeInfo>
    }
    return variantManager.mainComponents.map {
      AGP42xImplVariantScopeInfo(it)
    }
  }
}
