/*
 * Holds one imported media part as a protobuf record: its type code, clip flag, rotation degrees
 * and speed rate, each under a fixed field number.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ImportPartPackage(
    /**
     * 类型
     */
    @ImportMediaType
    @ProtoNumber(1)
    val type: Int = ImportMediaType.UNKNOWN4,

    /**
     * 是否裁剪
     */
    @ProtoNumber(2)
    val isClipped: Boolean = false,

    /**
     * 旋转度数
     */
    @ProtoNumber(3)
    val rotationDegree: Int = 0,

    /**
     * 速度比率
     */
    @ProtoNumber(4)
    val speedRate: Float = 0f
) {
    /**
     * Marks type as holding one of the constants below; nothing checks this, so any Int in that
     * field still decodes.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class ImportMediaType {
        companion object {
            const val UNKNOWN4 = 0
            const val VIDEO = 1
            const val PICTURE = 2
        }
    }
}
