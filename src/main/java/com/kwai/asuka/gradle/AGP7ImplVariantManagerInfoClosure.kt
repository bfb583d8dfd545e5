/*
 * Adapts an AGP VariantManager to VariantManagerInfo by wrapping each of its mainComponents in an
 * AGP7ImplVariantScopeInfo.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.internal.VariantManager
import com.kwai.asuka.gradle.api.VariantManagerInfo
import com.kwai.asuka.gradle.api.VariantScopeInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class AGP7ImplVariantManagerInfoClosure(private val variantManager: VariantManager) :
    VariantManagerInfo {
    override fun getVariantScopeInfos(): List<VariantScopeInfo> {
        val obj = PatchProxy.apply(this, AGP7ImplVariantManagerInfoClosure::class.java, "1")
        if (obj != PatchProxyResult::class.java) {
            return obj as List<VariantScopeInfo>
        }
        // This reads mainComponents rather than variantScopes and builds a fresh list on every
        // call, in the manager's order.
        return variantManager.mainComponents.map {
            AGP7ImplVariantScopeInfo(it)
        }
    }
}
