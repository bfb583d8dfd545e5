/*
 * Protobuf-serializable record of an image-set edit, holding a type code and counts of imported
 * and clipped images, with the allowed type codes kept as Int constants inside the nested marker
 * annotation.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention.BINARY
import kotlin.annotation.AnnotationTarget.PROPERTY
import kotlin.annotation.AnnotationTarget.TYPE
import kotlin.annotation.AnnotationTarget.VALUE_PARAMETER
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
public data class AtlasEditPackage(
  @Type
  @ProtoNumber(1)
  public val type: Int = Type.UNKNOWN1,

  /**
   * 导入的图片数量
   */
  @ProtoNumber(2)
  public val importedCount: Long = 0,

  /**
   * 裁剪的图片数量
   */
  @ProtoNumber(3)
  public val clippedCount: Long = 0,
) {
  /**
   * BINARY retention keeps this marker out of runtime reflection, so nothing checks that type
   * actually holds one of these codes.
   */
  @Retention(BINARY)
  @Target(TYPE, VALUE_PARAMETER, PROPERTY)
  public annotation class Type {
    public companion object {
      public const val UNKNOWN1: Int = 0

      /**
       * 横版
       */
      public const val HORIZONTAL: Int = 1

      /**
       * 竖版
       */
      public const val VERTICAL: Int = 2

      public const val PHOTO_MOVIE: Int = 3
    }
  }
}
