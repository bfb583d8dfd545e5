/*
 * Describes a sticker as a protobuf message of five numbered fields, each defaulting to zero or
 * empty so absent fields decode to those defaults.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Serializable
data class StickerInfoPackage(
    @ProtoNumber(1) @Type val type: Int = 0,
    @ProtoNumber(2) val secondaryType: String = "",
    @ProtoNumber(3) val id: String = "",
    @ProtoNumber(4) val pageIndex: Int = 0,
    @ProtoNumber(5) val index: Int = 0
) {
    /**
     * Lists the codes for type; BINARY retention keeps it out of reflection, and the Int field
     * still accepts any value.
     */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class Type {
        companion object {
            const val UNKNOWN1 = 0
            const val EMOJI = 1
            const val CUSTOM = 2
            const val ARTIST = 3
            const val BOMB = 4
            const val OFFICIAL = 5
            const val ACTIVITY = 6
        }
    }
}
