/*
 * Source-only annotation defining the integer disk modes: NORMAL_DISK as 0 and LOW_DISK as 1.
 */
package com.kwai.kop.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class KopDiskMode {

    companion object {
        const val NORMAL_DISK: Int = 0
        const val LOW_DISK: Int = 1
    }
}
