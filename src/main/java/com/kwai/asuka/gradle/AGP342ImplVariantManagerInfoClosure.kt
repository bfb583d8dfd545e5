/*
 * Adapts an AGP VariantManager to the VariantManagerInfo interface by wrapping each of its
 * variantScopes in an AGP342ImplVariantScopeInfo.
 */
package com.kwai.asuka.gradle

import com.android.build.gradle.internal.VariantManager
import com.kwai.asuka.gradle.api.VariantManagerInfo
import com.kwai.asuka.gradle.api.VariantScopeInfo
import com.kwai.robust.PatchProxy
import com.kwai.robust.PatchProxyResult

class AGP342ImplVariantManagerInfoClosure(private val variantManager: VariantManager) :
    VariantManagerInfo {
    override fun getVariantScopeInfos(): List<VariantScopeInfo> {
        // A PatchProxy value other than the PatchProxyResult class object is cast to the list and
        // returned, and the mapping below is skipped.
        val obj = PatchProxy.apply(this, AGP342ImplVariantManagerInfoClosure::class.java, "1")
        if (obj != PatchProxyResult::class.java) {
            return obj as List<VariantScopeInfo>
        }
        // Builds a new list on every call, with one wrapper per scope in the manager's order.
        return variantManager.variantScopes.map {
            AGP342ImplVariantScopeInfo(it)
        }
    }

}
