/*
 * Source-only annotation holding a single resource-id string constant for classes or type uses.
 */
package com.kwai.yoda.kernel.api.resourceList

@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class ResourceId {
    @Suppress("CONST_VAL_NOT_TRIMMED")
    companion object {
        const val API_AND_LEVEL = "api_and_level"
    }
}
