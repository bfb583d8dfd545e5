/*
 * Holds metadata for one video segment as a kotlinx protobuf message, with fields tagged 1 to 8
 * and all defaulting to zero. The encode and decode types are plain Ints, and the nested
 * annotation classes only mark them and supply their named constants.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 视频片段，只包含元数据
 */
@Serializable
data class VideoSegmentPackage(
  @ProtoNumber(1) val width: Int = 0,
  @ProtoNumber(2) val height: Int = 0,
  @ProtoNumber(3) val duration: Long = 0,
  @ProtoNumber(4) val avgFps: Float = 0f,
  @ProtoNumber(5) val maxFps: Float = 0f,
  @ProtoNumber(6) val minFps: Float = 0f,
  @EncodeType
  @ProtoNumber(7) val encodeType: Int = 0,
  @DecodeType
  @ProtoNumber(8) val decodeType: Int = 0,
) {

  /**
   * 视频片段的编码方式
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class EncodeType {
    /**
     * Values meant for encodeType. The annotation has BINARY retention and performs no check, so
     * any Int is still accepted.
     */
    companion object {
      /**
       * Matches the field default of 0, so an unset encodeType reads as this value.
       */
      const val UNKNOWN1 = 0
      const val MEDIA_MUXER = 1
      const val FFMPEG = 2
    }
  }

  /**
   * 解码方式
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class DecodeType {
    /**
     * Values meant for decodeType, used the same way as the encode constants.
     */
    companion object {
      /**
       * Equals decodeType's default, so an unset decodeType reads as this value.
       */
      const val UNKNOWN2 = 0
      const val HARDWARE_DECODING = 1
      const val SOFTWARE_DECODING = 2
    }
  }
}
