/*
 * Adapts an AGP VariantManager to VariantManagerInfo by wrapping each of its mainComponents in an
 * AGP42xImplVariantScopeInfo.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.internal.VariantManager
import com.kwai.asuka.gradle.api.VariantManagerInfo
import com.kwai.asuka.gradle.api.VariantScopeInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class AGP42xImplVariantManagerInfoClosure(private val variantManager: VariantManager) :
    VariantManagerInfo {

    override fun getVariantScopeInfos(): List<VariantScopeInfo> {
        val obj = PatchProxy.apply(this, AGP42xImplVariantManagerInfoClosure::class.java, "1")
        if (obj != PatchProxyResult::class.java) {
            return obj as List<VariantScopeInfo>
        }
        // This reads mainComponents rather than variantScopes and builds a fresh list on every
        // call, in the manager's order.
        return variantManager.mainComponents.map {
            AGP42xImplVariantScopeInfo(it)
        }
    }

}
