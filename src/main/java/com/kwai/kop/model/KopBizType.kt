/*
 * Source-only annotation grouping the string biz type constants, kept nowhere at runtime.
 */
package com.kwai.kop.model

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.SOURCE)
annotation class KopBizType {
    companion object {
        const val REACT: String = "rt"
        const val TK: String = "native"
    }
}
