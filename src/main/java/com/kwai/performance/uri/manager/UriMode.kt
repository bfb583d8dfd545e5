/*
 * Declares the mode strings allowed for getFd's mode parameter; with SOURCE retention, StringDef
 * lets lint check callers while the annotation is kept out of compiled classes.
 */
package com.kwai.performance.uri.manager

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
@StringDef(
        UriMode.RDONLY,
        UriMode.WRONLY,
        UriMode.RDWR,
        UriMode.APPEND,
        UriMode.TRUNC
)
annotation class UriMode {
    companion object {
        const val RDONLY = "r"
        const val WRONLY = "w"
        const val RDWR = "rw"
        const val APPEND = "wa"
        const val TRUNC = "wt"
    }
}
