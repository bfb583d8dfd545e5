/*
 * Protobuf round-trip statistic with an Int type code at tag 1 and a Long duration at tag 2, both
 * zero by default.
 */
package com.kuaishou.client.log.stat.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RoundTripStatEvent(
    @Type @ProtoNumber(1) val type: Int = 0,
    @ProtoNumber(2) val duration: Long = 0,
) {
    /**
     * BINARY retention keeps this marker in class files but hides it from runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type {
        companion object {
            /**
             * Zero equals the default of type, so an unset type reads as this code.
             */
            const val UNKNOWN1 = 0
            const val LONG_CONNECTION_GIFT = 1
        }
    }
}
