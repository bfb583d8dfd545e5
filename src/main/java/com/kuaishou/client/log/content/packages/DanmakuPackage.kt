/*
 * Describes one danmaku entry for protobuf logging: ids, flags, counts, display duration, type and
 * color. Each field keeps a fixed ProtoNumber tag, and defaults fill fields absent from the input.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class DanmakuPackage(
    @ProtoNumber(1) val danmakuId: String = "",
    @ProtoNumber(2) val danmakuUserId: String = "",
    @ProtoNumber(3) val highcopy: Boolean = false,
    @ProtoNumber(4) val highlike: Boolean = false,
    @ProtoNumber(5) val danmakuBodyCount: Int = 0,
    @ProtoNumber(6) val serverParams: String = "",
    @ProtoNumber(7) val danmakuShowNum: Int = 0,
    @ProtoNumber(8) val danmakuShowDuration: Long = 0,
    @ProtoNumber(9) val danmakuType: @DanmakuType Int = 0,
    @ProtoNumber(10) val danmakuColorId: String = ""
) {
    /**
     * BINARY retention keeps this marker out of runtime reflection; it documents which constants
     * danmakuType expects without checking any value.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY, AnnotationTarget.TYPE)
    annotation class DanmakuType {
        companion object {
            /**
             * Matches the default of danmakuType.
             */
            const val UNKNOWN1 = 0
            const val COMMENT = 1 //弹幕评论
            const val NORMAL = 2
            const val PLUS = 3
            const val PRESET = 4
            const val STICKER = 5
            const val INSTILL = 6
        }
    }
}
