/*
 * Describes a song detail as a protobuf message made of an integer type, a cover flag and an
 * integer model. The nested annotations mark which integer constants the type and model fields are
 * meant to hold.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Field numbers 1 to 3 fix the wire layout, so renumbering them breaks decoding of messages
 * already written.
 */
@Serializable
data class KSongDetailPackage(
    @Type @ProtoNumber(1) val type: Int = 0,
    @ProtoNumber(2) val cover: Boolean = false,
    @Model @ProtoNumber(3) val model: Int = 0
) {

    @Target(
        AnnotationTarget.PROPERTY,
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER
    )
    /**
     * Binary retention keeps the annotation in compiled classes but hides it from runtime
     * reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class Type {
        companion object {
            const val UNKONWN1 = 0
            const val AUDIO = 1
            const val MV = 2
        }
    }

    @Target(
        AnnotationTarget.PROPERTY,
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER
    )
    @Retention(AnnotationRetention.BINARY)
    annotation class Model {
        companion object {
            const val UNKONWN2 = 0
            const val WHOLE_SONG = 1 // 整首歌
            const val HOT_CLIP = 2 // 热门小片段
            const val FREE_CHOICE = 3 // 自由选曲
            const val DUET = 4 // 合唱
        }
    }

}
