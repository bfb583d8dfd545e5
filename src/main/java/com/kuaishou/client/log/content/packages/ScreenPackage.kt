/*
 * Protobuf message holding screen orientation as a plain Int, marked by the nested Orientation
 * annotation that lists its allowed constants.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ScreenPackage(
  @ProtoNumber(1)
  @Orientation val orientation: Int = Orientation.UNKNOWN1,
) {
  @Target(
    AnnotationTarget.PROPERTY,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.TYPE,
  )
  @Retention(AnnotationRetention.BINARY)
  annotation class Orientation {
    companion object {
      /**
       * Matches the field default, so an omitted orientation reads as this value.
       */
      const val UNKNOWN1 = 0
      const val PORTRAIT = 1
      const val LANDSCAPE = 2
    }
  }
}
