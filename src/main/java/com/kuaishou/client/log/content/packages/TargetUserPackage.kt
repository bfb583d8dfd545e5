/*
 * Protobuf message for a target user: an identity string, a friend flag and an Int relationship
 * code whose values RelationshipType lists.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class TargetUserPackage(
    @ProtoNumber(1) val identity: String = "",
    @ProtoNumber(2) val isFriend: Boolean = false,
    @ProtoNumber(3) @RelationshipType val relationshipType: Int = 0
) {
    /**
     * BINARY retention keeps the marker in compiled classes but not at runtime, so
     * relationshipType is serialized as a plain Int.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    public annotation class RelationshipType {
        public companion object {
            /**
             * Value 0 equals the field default, so an unset relationship decodes as UNKNOWN1.
             */
            public const val UNKNOWN1: Int = 0
            public const val FRIEND: Int = 1
            public const val FOLLOWED: Int = 2
            public const val FOLLOWING: Int = 3
            public const val MYSELF: Int = 4
            public const val STRANGER: Int = 5
            public const val PYML: Int = 6
        }
    }
}
