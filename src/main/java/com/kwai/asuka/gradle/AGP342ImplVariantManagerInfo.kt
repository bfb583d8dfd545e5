/*
 * Adapts the plugin's VariantManager to VariantManagerInfo by wrapping each of its variantScopes,
 * in their existing order, in an AGP342ImplVariantScopeInfo.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.internal.VariantManager
import com.kwai.asuka.gradle.api.VariantManagerInfo
import com.kwai.asuka.gradle.api.VariantScopeInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class AGP342ImplVariantManagerInfo(private val variantManager: VariantManager) : VariantManagerInfo {

  override fun getVariantScopeInfos(): List<VariantScopeInfo> {
    // Any value other than the PatchProxyResult class marker is cast and returned in place of the
    // wrapped list.
    val proxy = PatchProxy.apply(this, AGP342ImplVariantManagerInfo::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as List<VariantScopeInfo>
    }
    return variantManager.variantScopes.map {
      AGP342ImplVariantScopeInfo(it)
    }
  }
}
