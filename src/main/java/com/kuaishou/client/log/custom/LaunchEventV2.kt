/*
 * Defines a launch event record that kotlinx.serialization can encode as protobuf, with each
 * property tied to a fixed field number by @ProtoNumber. Most properties are Long values. Page,
 * photoPlayType, reason and mode are plain Ints whose allowed values are listed as constants in
 * nested annotation classes that serve as markers. An optional nested ClientLocalConfig message
 * carries two strings. Every property has a default, so callers may set only some of them.
 */
package com.kuaishou.client.log.custom

import com.kuaishou.client.log.event.packages.UrlPackage
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The field numbers, not the property names, identify values on the wire. Renaming a property
 * keeps old data readable, but changing or reusing a number breaks it. Numbers 1 to 31 are each
 * used once here.
 */
@Serializable
public data class LaunchEventV2(
  @ProtoNumber(1)
  @UrlPackage.Page
  public val page: Int = 0,
  @ProtoNumber(2)
  @PhotoPlayType
  public val photoPlayType: Int = 0,
  @ProtoNumber(3)
  @FinalTimestampReason
  public val reason: Int = 0,
  @ProtoNumber(4)
  @Mode
  public val mode: Int = 0,
  @ProtoNumber(5)
  public val finalTimestamp: String = "",
  //耗时
  @ProtoNumber(6)
  public val totalCost: Long = 0L,
  //耗时
  @ProtoNumber(7)
  public val frameworkCreateEnd: Long = 0L,
  //耗时
  @ProtoNumber(8)
  public val homeCreateBegin: Long = 0L,
  //耗时
  @ProtoNumber(9)
  public val homeCreateEnd: Long = 0L,
  //耗时
  @ProtoNumber(10)
  public val homeBecomeVisible: Long = 0L,
  //耗时
  @ProtoNumber(11)
  public val targetPageVisible: Long = 0L,
  //耗时
  @ProtoNumber(12)
  public val homeFeedCacheLoadBegin: Long = 0L,
  //耗时
  @ProtoNumber(13)
  public val homeFeedCacheLoadEnd: Long = 0L,
  //耗时
  @ProtoNumber(14)
  public val homeFeedCacheVisible: Long = 0L,
  //耗时
  @ProtoNumber(15)
  public val homeFeedNetworkLoadBegin: Long = 0L,
  //耗时
  @ProtoNumber(16)
  public val homeFeedNetworkLoadEnd: Long = 0L,
  //耗时
  @ProtoNumber(17)
  public val homeFeedNetworkVisible: Long = 0L,
  //耗时
  @ProtoNumber(18)
  public val homeFeedCacheCoverVisible: Long = 0L,
  //耗时
  @ProtoNumber(19)
  public val homeFeedNetworkCoverVisible: Long = 0L,
  //耗时
  @ProtoNumber(20)
  public val applicationCrash: Long = 0L,
  //耗时
  @ProtoNumber(21)
  public val applicationEnterBackground: Long = 0L,
  //耗时
  @ProtoNumber(22)
  public val launchTimeout: Long = 0L,
  @ProtoNumber(23)
  public val extraInfo: String = "",
  //耗时
  @ProtoNumber(24)
  public val thanosFeedCacheCoverVisible: Long = 0L,
  //耗时
  @ProtoNumber(25)
  public val thanosFeedNetworkCoverVisible: Long = 0L,
  //耗时
  @ProtoNumber(26)
  public val frameworkAttachContextStart: Long = 0L,
  //耗时
  @ProtoNumber(27)
  public val frameworkAttachContextEnd: Long = 0L,
  //耗时
  @ProtoNumber(28)
  public val frameworkCreateStart: Long = 0L,
  //耗时
  @ProtoNumber(29)
  public val premain: Long = 0L,
  @ProtoNumber(30)
  public val localConfig: ClientLocalConfig? = null,
  //耗时
  @ProtoNumber(31)
  public val userLaunchCost: Long = 0L
) {
  // BINARY retention keeps this marker in class files but hides it from runtime reflection. The
  // compiler does not limit a tagged Int to the listed constants.
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
      AnnotationTarget.PROPERTY)
  public annotation class PhotoPlayType {
    /**
     * Const values are inlined at each use site, so changing one needs callers to be recompiled.
     */
    public companion object {
    	//未知
      public const val UNKOWN3: Int = 0

    	//普通
      public const val NORMAL: Int = 1

    	//滑动
      public const val SLIDE: Int = 2

    	//萨诺斯滑动播放
      public const val THANOS: Int = 3
    }
  }

  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
      AnnotationTarget.PROPERTY)
  // The mode property defaults to 0, the same value as UNKOWN2.
  public annotation class Mode {
    public companion object {
      public const val UNKOWN2: Int = 0

      public const val COLD: Int = 1

      public const val WARM: Int = 2

      public const val HOT: Int = 3
    }
  }

  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
      AnnotationTarget.PROPERTY)
  // Values 0 to 10 run in order, but TIME_OUT is 100, so range checks must not assume the codes
  // are contiguous. The reason property defaults to 0, the same value as UNKOWN1.
  public annotation class FinalTimestampReason {
    public companion object {
    	//未知
      public const val UNKOWN1: Int = 0

    	//封面加载完成
      public const val NETWORK_COVER_FINISH: Int = 1

    	//进入后台
      public const val ENTER_BACKGROUND: Int = 2

    	//进入前台
      public const val ENTER_FOREGROUND: Int = 3

    	//feed加载失败
      public const val FETCH_FEED_FAILED: Int = 4

    	//封面加载失败
      public const val FETCH_COVER_FAILED: Int = 5

    	//未显示首页
      public const val LAUNCH_NOT_HOME_FINISH: Int = 6

    	//application创建完成
      public const val APPLICATION_CREATE_FINISH: Int = 7

    	//崩溃
      public const val CRASH: Int = 8

    	//feed加载成功
      public const val FETCH_FEED_SUCCESS: Int = 9

    	//选中page
      public const val PAGE_SELECTED: Int = 10

    	//超时
      public const val TIME_OUT: Int = 100
    }
  }

  // These field numbers count only inside this nested message and do not clash with the outer
  // ones. The outer field 30 stays null unless it is set.
  @Serializable()
  public data class ClientLocalConfig(
  	//请求abtest配置的时间戳
    @ProtoNumber(1)
    public val abtsetConfig: String = "",
  	//请求kswitch配置的时间戳
    @ProtoNumber(2)
    public val kswitchConfig: String = "",
  )
}
