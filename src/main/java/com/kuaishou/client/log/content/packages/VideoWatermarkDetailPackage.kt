/*
 * Models one video watermark event as a protobuf message with a type code, duration, cost, length
 * and download URL. Each field has a fixed field number and a default, so any of them may be
 * absent when decoding.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class VideoWatermarkDetailPackage(
    @ProtoNumber(1) @Type val type: Int = 0,
    @ProtoNumber(2) val duration: Long = 0,
    @ProtoNumber(3) val cost: Long = 0,
    @ProtoNumber(4) val length: Long = 0,
    @ProtoNumber(5) val downloadUrl: String = "",
){
    /**
     * Type marks the type field and is kept in compiled output but not visible to reflection. Its
     * companion lists the accepted codes.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class Type {
        companion object {
            const val UNKNOWN1 = 0
            const val LOCAL_WATERMARK = 1
            const val DOWNLOAD = 2
            const val NO_WATERMARK = 3
            const val SERVER_WATERMARK = 4
            const val SERVER_NO_WATERMARK = 5
        }
    }
}
