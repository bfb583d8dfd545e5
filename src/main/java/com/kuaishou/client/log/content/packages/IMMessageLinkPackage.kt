/*
 * Models a link message for protobuf encoding, each property bound to a fixed field number, with
 * style limited by convention to the Style constants.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every property has a default, so fields missing from decoded data become empty strings or
 * DEFAULT.
 */
@Serializable
data class IMMessageLinkPackage(
    @ProtoNumber(1)
    val url: String = "",
    @ProtoNumber(2)
    val iconUrl: String = "",
    @ProtoNumber(3)
    val title: String = "",
    @ProtoNumber(4)
    val desc: String = "",
    @ProtoNumber(5)
    val name: String = "",
    @ProtoNumber(6)
    @Style
    val style: Int = Style.DEFAULT
) {
    @Target(
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.TYPE,
        AnnotationTarget.PROPERTY
    )
    /**
     * Style is not visible to runtime reflection and nothing checks the Int against its constants.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class Style {
        companion object {
            const val DEFAULT: Int = 0
            const val BLUR: Int = 1
        }
    }
}
