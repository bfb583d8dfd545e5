/*
 * Describes a visited profile as a protobuf-serializable record: a visited user id plus two
 * integer codes, whose allowed values are listed as constants inside the nested Style and Tab
 * annotations. These annotations only mark which constant set a field belongs to, and nothing here
 * checks the value, so any Int can be stored or decoded.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * Protobuf field numbers 1 to 3 fix the wire layout, so renumbering a field breaks reading data
 * encoded earlier.
 */
@Serializable
data class ProfilePackage(
    @ProtoNumber(1) val visitedUid: String = "",
    @ProtoNumber(2) @Style val style: Int = Style.UNKNOWN1,
    @ProtoNumber(3) @Tab val tab: Int = Tab.UNKNOWN2
) {

    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY,
    )
    /**
     * BINARY retention keeps the marker in compiled classes but hides it from runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    annotation class Style {
        /**
         * Zero is the unknown style, matching the style default.
         */
        companion object {
            const val UNKNOWN1 = 0
            const val GRID = 1
            const val VERTICAL = 2
        }
    }

    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY,
    )
    @Retention(AnnotationRetention.BINARY)
    annotation class Tab {
        /**
         * Codes run without gaps from 0 to 26, and zero is the tab default; a new tab needs the
         * next unused number, because reusing one changes the meaning of data already encoded.
         */
        companion object {
            const val UNKNOWN2 = 0
            const val PHOTO = 1
            const val PRIVACY = 2
            const val LIKE = 3
            const val MUSIC = 4
            const val MOMENT = 5
            const val COLLECT = 6
            const val AT = 7
            const val ARTICLE = 8
            const val AD_BUSINESS_CUSTOM = 9
            const val PYMK = 10
            const val SHOP = 11
            const val LIVE_PLAY_BACK = 12
            const val MAGIC_FACE = 13
            const val ACFUN = 14
            const val ALBUM = 15
            const val COMMODITY = 16
            const val LONG_VIDEO = 17
            const val NEWS = 18
            const val AT_ME = 19
            const val CREATION = 20
            const val BAMBOO_NOTE = 21
            const val FLOW_PLAYLET = 22
            const val RECOMMEND = 23
            const val COMMENT = 24
            const val HOUSE = 25
            const val RECRUIT = 26
        }
    }
}
