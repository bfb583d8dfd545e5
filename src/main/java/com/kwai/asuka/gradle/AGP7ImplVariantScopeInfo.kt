/*
 * Exposes one ComponentInfo as VariantScopeInfo through its variant cast to VariantImpl.
 * consumesFeatureJars reads the variant's variantScope, and getName returns
 * variantSources.fullName. Either may be answered by PatchProxy instead.
 */
package com.kwai.asuka.gradle

import com.android.build.api.variant.impl.VariantImpl
import com.android.build.gradle.internal.variant.ComponentInfo
import com.kwai.asuka.gradle.api.VariantScopeInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class AGP7ImplVariantScopeInfo(private val info: ComponentInfo<*, *>): VariantScopeInfo {

  override fun consumesFeatureJars(): Boolean {
    val proxy = PatchProxy.apply(this, AGP7ImplVariantScopeInfo::class.java, "2")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as Boolean
    }
    // Throws ClassCastException if the component's variant is not a VariantImpl; getName makes the
    // same cast.
    return (info.variant as VariantImpl).variantScope.consumesFeatureJars()
  }

  override fun getName(): String {
    val proxy = PatchProxy.apply(this, AGP7ImplVariantScopeInfo::class.java, "1")
    if (proxy != PatchProxyResult::class.java) {
      return proxy as String
    }
    return (info.variant as VariantImpl).variantSources.fullName
  }
}
