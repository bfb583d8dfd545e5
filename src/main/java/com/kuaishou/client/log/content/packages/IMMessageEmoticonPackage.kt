/*
 * Represents an emoticon package attached to an IM message as a protobuf-serializable record. Its
 * kind and business category are int codes, defined as constants inside nested annotation classes.
 * The annotations only mark which constant set a field uses, and nothing checks the values at
 * runtime.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a default, so a field missing from the bytes decodes as an empty string or 0,
 * which equals UNKNOWN or BIZ_UNKNOWN.
 */
@Serializable
data class IMMessageEmoticonPackage(
    @ProtoNumber(1) //表情大类/表情包id
    val id: String = "",
    @ProtoNumber(2) /*用户收藏自定义表情包时，此字段存储具体的表情id*/
    val packageId: String = "",
    @ProtoNumber(3) /*表情包名字*/
    val name: String = "",
    @ProtoNumber(4) /*表情包类型*/
    @Type
    val type: Int = 0,
    @ProtoNumber(5) @BizType /*表情业务类型*/
    val bizType: Int = 0,
    @ProtoNumber(6) /*表情包url*/
    val url: String = "",
) {

    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    @Retention(AnnotationRetention.BINARY)
    annotation class Type {
        companion object {
            const val UNKNOWN = 0 /*缺省值*/
            const val BASIC = 1 /*只有基础emoji*/
            const val IMAGE = 2 /*表情包*/
            const val GIF = 3 /*自定义GIF*/
            const val SPECIAL_EFFECT = 4 /*特效专用表情*/
            const val SCRIPT = 5 /*脚本表情包*/
        }
    }


    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    @Retention(AnnotationRetention.BINARY)
    annotation class BizType {
        companion object {
            const val BIZ_UNKNOWN = 0 /*缺省值*/
            const val BIZ_BASIC = 1 /*自带内置表情*/
            const val THIRD_PARTY = 2 /*第三方*/
            const val UGC = 3 /*用户自制表情*/
            const val SCRIPT_DICE = 4 /*表情骰子*/
            /**
             * The codes skip 5, and any other decoded bizType is still kept as a plain Int.
             */
            const val OUT_GIF = 6 /*表情gif*/
        }
    }
}
