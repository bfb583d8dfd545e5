/*
 * Describes a custom log event that kotlinx.serialization encodes as protobuf, made of string key,
 * value and page fields plus an integer biz category. The nested annotation marks biz and holds
 * its named category codes, though no code here checks a stored value against them.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Defaults mean an absent field decodes as an empty string or 0. ProtoNumber fixes each wire tag,
 * so changing a number breaks existing encodings while renaming a property does not.
 */
@Serializable
public data class CustomEvent(
  @ProtoNumber(1)
  public val key: String = "",
  @ProtoNumber(2)
  public val value: String = "",
  @ProtoNumber(3)
  @CustomEventBiz
  public val biz: Int = 0,
  @ProtoNumber(4)
  public val page: String = ""
) {
  /**
   * BINARY retention keeps the annotation in class files but out of runtime reflection, so
   * serialization ignores it.
   */
  @Target(AnnotationTarget.TYPE,AnnotationTarget.VALUE_PARAMETER,AnnotationTarget.PROPERTY)
  @Retention(AnnotationRetention.BINARY)
  public annotation class CustomEventBiz {
    public companion object {
      public const val OTHER: Int = 0

      public const val ARCH_DATA: Int = 1

      public const val PRODUCE: Int = 2

      public const val LIVE: Int = 3

      public const val SEARCH: Int = 4

      public const val FEED_ARCH: Int = 5

      public const val AD: Int = 6

      public const val ESHOP: Int = 7

      public const val GAME_APP: Int = 8

      public const val USER_GROWTH: Int = 9

      public const val SERVICE: Int = 10

      public const val FANS_GROUP: Int = 11

      public const val MUSIC: Int = 12

      /**
       * The codes are not declared in numeric order: CONSUME is 14 before SOCIAL at 13, and DESIGN
       * is 23 before EDGE_RECO at 22.
       */
      public const val CONSUME: Int = 14

      public const val SOCIAL: Int = 13

      public const val NEARBY: Int = 15

      public const val LONG_VIDEO: Int = 16

      public const val POI: Int = 17

      public const val VIDEOZT: Int = 18

      public const val PERFORMANCE: Int = 19

      public const val ARCH_DYN: Int = 20

      public const val ARCH_BASE: Int = 21

      public const val DESIGN: Int = 23

      public const val EDGE_RECO: Int = 22

      public const val SECURITY: Int = 24

      public const val MINI_PROGRAM: Int = 25

      public const val YTECH: Int = 26

      public const val PLC: Int = 27

      public const val CORONA: Int = 28

      public const val YODA: Int = 29

      public const val RADAR: Int = 30

      public const val ESHOP_WEB: Int = 31

      public const val ACTIVITY: Int = 32

      public const val VIDEO: Int = 33

      public const val HOUSE: Int = 34

      public const val PLATFORM_QA: Int = 35

      public const val EDGE_CLOUD: Int = 36

      public const val LOCALLIFE_IKKI: Int = 37
    }
  }
}
