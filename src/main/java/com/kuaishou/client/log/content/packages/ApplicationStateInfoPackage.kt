/*
 * Carries an application state code as a protobuf message field, with the allowed codes kept as
 * Int constants on an annotation.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ApplicationStateInfoPackage(
    @ProtoNumber(1)
    @Type val state: Int = Type.UNKNOWN
) {
    @Retention(AnnotationRetention.BINARY)
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY
    )
    annotation class Type {
        companion object {
            const val UNKNOWN = 0
            const val ACTIVE = 1
            const val INACTIVE = 2
            const val BACKGROUND = 3
        }
    }
}
