/*
 * Encodes an atlas entry as a protobuf message via kotlinx.serialization: a type code drawn from
 * the nested annotation's constants plus two counters, all defaulting to zero.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class AtlasPackage(
    @Type @ProtoNumber(1) public val type: Int = Type.UNKNOWN1,
    @ProtoNumber(2) public val count: Long = 0,
    @ProtoNumber(3) public val viewedCount: Long = 0
) {
    /**
     * Marker only: nothing here rejects a type value outside these constants.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.PROPERTY,
        AnnotationTarget.VALUE_PARAMETER,
    )
    public annotation class Type {
        public companion object {
            public const val UNKNOWN1: Int = 0
            public const val HORIZONTAL: Int = 1
            public const val VERTICAL: Int = 2
            public const val SINGLE: Int = 3
        }
    }
}
