/*
 * Source-only annotation holding the integer bundle states: NORMAL as 0 and DELETED as 1.
 */
package com.kwai.kop.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class KopBundleState {

    companion object {
        const val NORMAL: Int = 0
        const val DELETED: Int = 1
    }
}
