/*
 * Exposes one VariantScope through VariantScopeInfo by forwarding the feature-jar query to the
 * scope and reporting its full variant name. Each method asks PatchProxy first, and that answer
 * wins.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.internal.scope.VariantScope
import com.kwai.asuka.gradle.api.VariantScopeInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class AGP342ImplVariantScopeInfo(private val scope: VariantScope) : VariantScopeInfo {

  override fun consumesFeatureJars(): Boolean {
    val proxy = PatchProxy.apply(this, AGP342ImplVariantScopeInfo::class.java, "2")
    // Anything other than the PatchProxyResult marker means PatchProxy supplied the answer, so the
    // scope is never consulted.
    if (proxy != PatchProxyResult::class.java) {
      return proxy as Boolean
    }
    return scope.consumesFeatureJars()
  }

  override fun getName(): String {
    val proxy = PatchProxy.apply(this, AGP342ImplVariantScopeInfo::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as String
    }
    return scope.getFullVariantName()
  }
}
