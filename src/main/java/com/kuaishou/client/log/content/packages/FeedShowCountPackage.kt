/*
 * Pairs a feed item kind code with a count, serialized as protobuf fields 1 and 2; the nested
 * annotation marks which Int constants the kind is meant to take, with 0 as the default.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Serializable
data class FeedShowCountPackage(
    @ProtoNumber(1)
    @Type
    val type: Int = Type.UNKONWN1,
    @ProtoNumber(2)
    val count: Int = 0,
) {
    /**
     * BINARY retention stores the annotation in compiled classes but hides it from runtime
     * reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type {
        companion object {
            const val UNKONWN1 = 0

            /**
             * 图片帖子
             **/
            const val PHOTO = 1

            /**
             * 直播帖子
             */
            const val LIVE = 2
        }

    }
}
