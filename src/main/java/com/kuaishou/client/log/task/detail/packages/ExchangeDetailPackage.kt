/*
 * A protobuf-serializable record with a single integer field numbered 1, whose values are the
 * constants nested in its Type annotation; it defaults to 0.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ExchangeDetailPackage
constructor(
  @ProtoNumber(1) @Type val type: Int = 0,
) {
  // Binary retention keeps the annotation in compiled classes but hides it from runtime
  // reflection.
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class Type {
    @Suppress("ConstPropertyName")
    companion object {
      const val UNKNOWN1 = 0
      const val X_ZUAN = 1
      const val Y_ZUAN = 2
    }
  }
}
