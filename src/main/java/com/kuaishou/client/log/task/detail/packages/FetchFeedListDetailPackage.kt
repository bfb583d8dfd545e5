/*
 * A protobuf-serializable record of one feed-list fetch: a Type code taken from the nested
 * constants, an llsid string, a cost count and three boolean flags, each with a declared default
 * of 0, empty or false.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class FetchFeedListDetailPackage
constructor(
  @ProtoNumber(1) @Type val type: Int = 0,
  @ProtoNumber(2) val llsid: String = "",
  @ProtoNumber(3) val cost: Long = 0,
  @ProtoNumber(4) val coldStart: Boolean = false,
  @ProtoNumber(5) val firstPage: Boolean = false,
  @ProtoNumber(6) val prefetch: Boolean = false,
) {
  // The targets let @Type mark the constructor parameter, the generated property and type uses.
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class Type {
    @Suppress("ConstPropertyName")
    companion object {
      /**
       * Zero is the default and means no known source; codes 1 to 4 split network loads and
       * preloads from the two cache reads.
       */
      const val UNKNOWN1 = 0
      const val LOAD_FROM_NETWORK = 1
      const val PRELOAD_FROM_NETWORK = 2
      const val LOAD_FROM_PRELOAD_CACHE = 3
      const val LOAD_FROM_CACHE = 4
    }
  }
}
