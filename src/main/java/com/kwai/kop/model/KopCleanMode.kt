/*
 * Source-only annotation grouping the integer clean modes: AUTO 0, MANUAL 1 and MANUAL_V2 2.
 */
package com.kwai.kop.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class KopCleanMode {

    companion object {
        const val AUTO: Int = 0
        const val MANUAL: Int = 1
        const val MANUAL_V2: Int = 2
    }
}
