/*
 * Exposes a list of VariantScopeInfo entries for a project's variants.
 */
package com.kwai.asuka.gradle.api

interface VariantManagerInfo {
    val variantScopeInfos: List<VariantScopeInfo>
}
