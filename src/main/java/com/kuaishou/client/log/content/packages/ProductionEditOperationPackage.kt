/*
 * Holds one editing operation as a protobuf message, with the Type annotation marking the integer
 * type field and listing its codes.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a zero or empty default, so a decoded message that lacks a field gets that
 * default.
 */
@Serializable
data class ProductionEditOperationPackage(
    @ProtoNumber(1) @Type val type: Int = 0,
    @ProtoNumber(2) val subType: String = "",
    @ProtoNumber(3) val name: String = "",
    @ProtoNumber(4) val params: String = "",
    @ProtoNumber(5) val tabId: Int = 0, // 标签位置id
    @ProtoNumber(6) val tabName: String = "" // 标签名
) {
    /**
     * Binary retention keeps the annotation in class files but hides it from runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(
        AnnotationTarget.TYPE,
        AnnotationTarget.VALUE_PARAMETER,
        AnnotationTarget.PROPERTY
    )
    /**
     * The constants are the values meant for type, and 0 marks an unknown operation.
     */
    annotation class Type {
        companion object {
            const val UNKONWN1 = 0
            const val FLASH_LIGHT = 1 //闪光灯
            const val NIGHT = 2 //夜景
            const val GEAR_SPEED = 3 //修改档位速度
            const val BEAUTY = 4 //美颜
            const val CAMERA = 5 // 切换摄像头
            const val MAGIC_FACE = 6 // 神奇面孔
            const val MUSIC = 7 // 音乐
            const val FILTER = 8 //滤镜
            const val VOICE_CHANGE = 9 //变声
            const val MAKEUP = 10 //微整形
            const val STYLE = 11 //风格
            const val BODY = 12 //人体
        }
    }
}
