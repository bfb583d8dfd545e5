/*
 * Holds a target user for protobuf encoding: an identity, a friend flag and a relationship code
 * taken from the RelationshipType constants.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class TargetUserPackageV2(
    @ProtoNumber(1)
    val identity: String = "",
    @ProtoNumber(2)
    val isFriend: Boolean = false,
    @ProtoNumber(3)
    @RelationshipType
    val relationshipType: Int = 0
) {
    /**
     * Binary retention means the annotation only tags the Int, so nothing checks its value at
     * runtime.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class RelationshipType {
        companion object {
            /**
             * Zero is also the property default, so an unset relationship decodes as this value.
             */
            const val UNKNOWN1 = 0
            const val FRIEND = 1 // 好友关系
            const val FOLLOWED = 2 // 被关注
            const val FOLLOWING = 3 // 关注了
            const val MYSELF = 4 // 自己
            const val STRANGER = 5 // 陌生人关系
            const val PYML = 6 // 可能感兴趣的人
        }
    }
}
