/*
 * Defines a serializable custom-statistics event as a protobuf message, plus two Android IntDef
 * annotations that restrict the Int fields name and biz to the listed constants. Each property is
 * tied to a fixed protobuf field number, so the encoding depends on those numbers and not on the
 * property names. Changing a number breaks the reading of data already encoded. Every field has a
 * default, so an event can be built with only the fields that matter.
 */
package com.kuaishou.client.log.stat.packages

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * @property biz input 表示上述业务线ID，output 表示 name 在该业务线上申请的数字标识
 *
 * @property name input 是业务线上自定义 key 值，output 表示 name 在申请时返回的 int 类型值
 *开发人员不需要关注 name 的值
 */
@Serializable
data class CustomStatEvent(

  @ProtoNumber(number = 1)
  @Name
  val name: Int = 0,

  @ProtoNumber(number = 2)
  val detail: String = "",

  @ProtoNumber(number = 3)
  val key: String = "",

  @ProtoNumber(number = 4)
  val value: String = "",

  @ProtoNumber(number = 5)
  @CustomStatEventBiz
  val biz: Int = 0,

  @ProtoNumber(number = 6)
  val page: String = ""
) {
  /**
   * IntDef only lets lint flag a value for name outside these three constants; at runtime any Int
   * still compiles and serializes.
   */
  @IntDef(
    Name.UNKNOWN1,
    Name.LIVE_ANCHOR_REAL_NET_STAT,
    Name.THIRD_PARTY_PAYMENT_STAT
  )
  /**
   * BINARY retention keeps the annotation in class files, so lint can check compiled callers, but
   * reflection cannot see it at runtime.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
  annotation class Name{
    companion object {
      /**
       * Matches the default of name, so an event built without a name carries this value.
       */
      const val UNKNOWN1 = 0
      const val LIVE_ANCHOR_REAL_NET_STAT = 1
      const val THIRD_PARTY_PAYMENT_STAT = 2
    }
  }

  /**
   * A constant added to the companion below must also be listed here, or lint rejects it.
   */
  @IntDef(
    CustomStatEventBiz.OTHER,
    CustomStatEventBiz.ARCH_DATA,
    CustomStatEventBiz.PRODUCE,
    CustomStatEventBiz.LIVE,
    CustomStatEventBiz.SEARCH,
    CustomStatEventBiz.FEED_ARCH,
    CustomStatEventBiz.AD,
    CustomStatEventBiz.ESHOP,
    CustomStatEventBiz.GAME_APP,
    CustomStatEventBiz.USER_GROWTH,
    CustomStatEventBiz.SERVICE,
    CustomStatEventBiz.FANS_GROUP,
    CustomStatEventBiz.MUSIC,
    CustomStatEventBiz.SOCIAL,
    CustomStatEventBiz.CONSUME,
    CustomStatEventBiz.NEARBY,
    CustomStatEventBiz.LONG_VIDEO,
    CustomStatEventBiz.POI,
    CustomStatEventBiz.VIDEOZT,
    CustomStatEventBiz.PERFORMANCE,
    CustomStatEventBiz.ARCH_DYN,
    CustomStatEventBiz.ARCH_BASE,
    CustomStatEventBiz.EDGE_RECO,
    CustomStatEventBiz.DESIGN,
    CustomStatEventBiz.SECURITY,
    CustomStatEventBiz.MINI_PROGRAM,
    CustomStatEventBiz.YTECH,
    CustomStatEventBiz.PLC,
    CustomStatEventBiz.CORONA,
    CustomStatEventBiz.YODA,
    CustomStatEventBiz.RADAR,
    CustomStatEventBiz.ESHOP_WEB,
    CustomStatEventBiz.ACTIVITY,
    CustomStatEventBiz.VIDEO,
    CustomStatEventBiz.HOUSE,
    CustomStatEventBiz.PLATFORM_QA
  )
  /**
   * Same retention and targets as Name, so both annotations are checked the same way.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.PROPERTY, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
  annotation class CustomStatEventBiz{
    companion object {
      /**
       * Equals the default of biz, so an event built without a biz reports this value.
       */
      const val OTHER = 0
      const val ARCH_DATA = 1
      const val PRODUCE = 2
      const val LIVE = 3
      const val SEARCH = 4
      const val FEED_ARCH = 5
      const val AD = 6
      const val ESHOP = 7
      const val GAME_APP = 8
      const val USER_GROWTH = 9
      const val SERVICE = 10
      const val FANS_GROUP = 11
      const val MUSIC = 12
      const val SOCIAL = 13
      const val CONSUME = 14
      const val NEARBY = 15
      const val LONG_VIDEO = 16
      const val POI = 17
      const val VIDEOZT = 18
      const val PERFORMANCE = 19
      const val ARCH_DYN = 20
      const val ARCH_BASE = 21
      const val EDGE_RECO = 22
      const val DESIGN = 23
      const val SECURITY = 24
      const val MINI_PROGRAM = 25
      const val YTECH = 26
      const val PLC = 27
      const val CORONA = 28
      const val YODA = 29
      const val RADAR = 30
      const val ESHOP_WEB = 31
      const val ACTIVITY = 32
      const val VIDEO = 33
      const val HOUSE = 34
      /**
       * The values run without gaps from 0 to 35, one for each IntDef entry above.
       */
      const val PLATFORM_QA = 35
    }

  }
}
