/*
 * Source-retained annotation whose companion defines three string constants naming check modes:
 * end of load, fmp, or bridge.
 */
package com.kwai.yoda.helper

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * SOURCE retention drops the annotation after compilation, so it cannot be read through reflection
 * at runtime.
 */
@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE
)
annotation class CheckTime {
    companion object {

        const val CHECK_BY_END_LOAD = "did_end_load"

        const val CHECK_BY_FMP = "fmp"

        const val CHECK_BY_BRIDGE = "bridge"
    }
}
