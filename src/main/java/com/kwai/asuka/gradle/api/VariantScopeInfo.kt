/*
 * Describes a variant scope by its name and whether it consumes feature jars.
 */
package com.kwai.asuka.gradle.api

interface VariantScopeInfo {
    val name: String
    fun consumesFeatureJars(): Boolean
}
