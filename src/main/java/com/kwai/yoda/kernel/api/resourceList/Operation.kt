/*
 * Source-only annotation grouping the add, update and remove operation strings. Its SOURCE
 * retention means nothing checks it at runtime.
 */
package com.kwai.yoda.kernel.api.resourceList

@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
@Retention(AnnotationRetention.SOURCE)
annotation class Operation {
    @Suppress("CONST_VAL_NOT_TRIMMED")
    companion object {
        const val TYPE_ADD = "add"
        const val TYPE_UPDATE = "update"
        const val TYPE_REMOVE = "remove"
    }
}
