/*
 * Holds one logged video encoding record for kotlinx protobuf serialization, with segment packages
 * in field 1 and an integer encode type in field 2 drawn from the nested constants.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class VideoEncodingDetailPackage(
    @ProtoNumber(1) val encodeSegmentPackage: List<VideoSegmentPackage> = emptyList(),
    @ProtoNumber(2) @EncodeType val encodeType: Int = 0
) {
    /**
     * With binary retention the annotation stays in compiled classes but is not visible to runtime
     * reflection, so nothing checks encodeType against these values.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class EncodeType {
        companion object {
            /**
             * Zero is also the constructor default, so a message without field 2 decodes to this
             * value.
             */
            const val UNKNOWN1 = 0
            const val MEDIA_MUXER = 1
            const val FFMPEG = 2
        }
    }
}
