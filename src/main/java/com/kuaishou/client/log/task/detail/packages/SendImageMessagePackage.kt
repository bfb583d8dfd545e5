/*
 * Models a sent image message as a protobuf record of sender id, receiver id and image source,
 * where the source is meant to hold one of the Source constants.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class SendImageMessagePackage(
    @ProtoNumber(1)
    val fromUserId: String = "",

    @ProtoNumber(2)
    val toUserId: String = "",

    /**
     * 图片来源（0=未知1=摄像头2=相册）
     */
    @ProtoNumber(3)
    @Source
    val source: Int = 0
) {
    /**
     * This is only a marker, so nothing checks the Int, and any number, not just 0 to 2, can be
     * stored or decoded.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Source {
        companion object {
            const val UNKNOWN1 = 0
            const val CAMERA = 1
            const val ALBUM = 2
        }
    }
}
