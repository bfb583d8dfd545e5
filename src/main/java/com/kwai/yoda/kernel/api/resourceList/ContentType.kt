/*
 * Source-only annotation holding one content-type string constant, which is not kept in compiled
 * classes.
 */
package com.kwai.yoda.kernel.api.resourceList

@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class ContentType {
    @Suppress("CONST_VAL_NOT_TRIMMED")
    companion object {
        const val BRIDGE_AUTH = "yoda_bridge_auth"
    }
}
