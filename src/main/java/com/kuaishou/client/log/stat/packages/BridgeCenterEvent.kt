/*
 * Holds one record of a bridge lookup and call (timings, outcome, page source and split loading)
 * as a kotlinx protobuf message, with SourceType naming the int codes findFrom takes.
 */
package com.kuaishou.client.log.stat.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each ProtoNumber is the field's wire tag, so changing a number breaks reading data already
 * encoded.
 */
@Serializable
data class BridgeCenterEvent(
    @ProtoNumber(1)
    val biz: String = "",
    @ProtoNumber(2)
    val namespace:String = "",
    @ProtoNumber(3)
    val bridge: String = "",
    @ProtoNumber(4)
    val findCost: Int = 0, // 从找到bridge的时间
    @ProtoNumber(5)
    val invokeCost: Int = 0,
    @ProtoNumber(6)
    @SourceType
    val findFrom: Int = SourceType.UNKNOWN1,
    @ProtoNumber(7)
    val success: Boolean = false, // 是否成功
    @ProtoNumber(8)
    val exception: String = "",
    @ProtoNumber(9)
    val ratio: Float = 0f,
    @ProtoNumber(10)
    val pageSource: String = "", // 页面来源
    @ProtoNumber(11)
    val extraInfo: String = "", //额外信息
    @ProtoNumber(12)
    val splitName: String = "",
    @ProtoNumber(13)
    val splitStatus: Int = 0,
    @ProtoNumber(14)
    val loadSplitCost: Int = 0,
    @ProtoNumber(15)
    val loadSplitEndStatus: Int = 0,
) {
    /**
     * BINARY retention keeps the annotation in class files but not for runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class SourceType {
        companion object {
            /**
             * Zero is findFrom's default, so an unset source reads as UNKNOWN1.
             */
            const val UNKNOWN1 = 0
            const val CACHE = 1
            const val BRIDGE_REGISTRY = 2
            const val BRIDGE_MODULE = 3
        }
    }
}
