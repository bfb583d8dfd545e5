/*
 * Source-only annotation grouping the two delivery-mode strings, inline and download, for use on
 * classes and type uses.
 */
package com.kwai.yoda.kernel.api.resourceList

@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class DeliveryMode {
    @Suppress("CONST_VAL_NOT_TRIMMED")
    companion object {
        const val MODE_INLINE = "inline"
        const val MODE_DOWNLOAD = "download"
    }
}
