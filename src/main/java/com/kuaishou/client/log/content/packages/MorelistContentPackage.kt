/*
 * Carries an author id, a content id and two Int codes as a kotlinx protobuf message under field
 * numbers 1 to 4, with every field defaulting to an empty string or zero. The two nested
 * annotation classes tag the Int fields and hold the named constants each field takes.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * The defaults let a message that lacks any field still decode, leaving that field empty or zero.
 */
@Serializable
@OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
public data class MorelistContentPackage(
    @ProtoNumber(1)
    public val authorId: String = "",
    @ProtoNumber(2)
    public val contentId: String = "",
    @ProtoNumber(3)
    @ContentType
    public val contentType: Int = 0,
    @ProtoNumber(4)
    @ContentSource
    public val contentSource: Int = 0
) {
  /**
   * Binary retention keeps the annotation in class files but hides it from runtime reflection.
   */
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  @Retention(AnnotationRetention.BINARY)
  public annotation class ContentType {
    public companion object {
      public const val UNKNOWN0: Int = 0

      public const val LIVE_STREAM: Int = 1

      public const val PHOTO: Int = 3
    }
  }

  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  @Retention(AnnotationRetention.BINARY)
  public annotation class ContentSource {
    public companion object {
      public const val UNKNOWN1: Int = 0

      public const val FOLLOW: Int = 1

      public const val RECO: Int = 2
    }
  }
}
