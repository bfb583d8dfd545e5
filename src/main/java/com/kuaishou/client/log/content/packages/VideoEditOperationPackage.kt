/*
 * Holds one video edit operation as a record that kotlinx.serialization can encode and decode in
 * protobuf form, with each property tied to a fixed field number. The integer type is meant to
 * take one of the constants in the nested Type annotation, and the other fields are free-form
 * strings.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every property has a default, so a message that lacks any field still decodes.
 */
@Serializable
data class VideoEditOperationPackage(
    @Type
    @ProtoNumber(1)
    val type: Int = Type.UNKONWN1,
    @ProtoNumber(2)
    val subType: String = "",
    @ProtoNumber(3)
    val name: String = "",
    @ProtoNumber(4)
    val value: String = "",
    @ProtoNumber(5)
    val extraMessage: String = ""
) {
    /**
     * Only marks which Int values are expected; nothing checks them at runtime, and BINARY
     * retention hides the annotation from reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type {
        companion object {
            /**
             * Zero is the default for type, so a missing type field reads as this value.
             */
            const val UNKONWN1 = 0
            const val CUT = 1
            const val FILTER = 2
            const val MUSIC = 3
            const val EFFECT = 4
            const val MAGIC = 5
            const val SUBTITLE = 6
            const val STICKER = 7
            const val TRANSITION = 8
            const val COVER = 9
            const val TEXT = 10
            const val MAGIC_FINGER = 11
            const val THEME = 12
            const val TONE_TUNING = 13
            const val DURATION = 14
            const val BORDER = 15
            const val BEAUTY = 16
            const val VOICE_CHANGE = 17
            const val PRETTIFY = 18
            const val SEGMENT = 19
            const val AICUTSTYLE = 20
            const val CROP = 21
            const val MAKEUP = 22
            const val BODY = 23
            const val SORT = 24
            const val FINETUNING = 25
            const val ATLAS_TEMPLATE = 26
        }
    }
}
