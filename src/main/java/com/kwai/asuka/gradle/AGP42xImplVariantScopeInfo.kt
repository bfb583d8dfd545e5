/*
 * Exposes one ComponentInfo through VariantScopeInfo by casting its variant to VariantImpl. The
 * feature-jar flag is read from that variant's variantScope, and the name from
 * variantSources.fullName. PatchProxy may supply either answer first.
 */
package com.kwai.asuka.gradle

import com.android.build.api.variant.impl.VariantImpl
import com.android.build.gradle.internal.variant.ComponentInfo
import com.kwai.asuka.gradle.api.VariantScopeInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class AGP42xImplVariantScopeInfo(private val info: ComponentInfo<*, *>): VariantScopeInfo {

  override fun consumesFeatureJars(): Boolean {
    val proxy = PatchProxy.apply(this, AGP42xImplVariantScopeInfo::class.java, "2")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as Boolean
    }
    // The cast throws ClassCastException when the component's variant is not a VariantImpl; the
    // same holds in getName.
    return (info.variant as VariantImpl).variantScope.consumesFeatureJars()
  }

  override fun getName(): String {
    val proxy = PatchProxy.apply(this, AGP42xImplVariantScopeInfo::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as String
    }
    return (info.variant as VariantImpl).variantSources.fullName
  }
}
