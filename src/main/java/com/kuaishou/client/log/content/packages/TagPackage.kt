/*
 * Describes one tag entry of a client log as a protobuf message, with each property bound to a
 * fixed field number by ProtoNumber. Every property has a default, so a decoded message that lacks
 * a field gets an empty string, zero or an empty photo list. The nested Type annotation marks type
 * as holding one of its companion constants, and photoPackage nests PhotoPackage messages.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Field numbers, not property names or order, define the wire format, so renumbering a field
 * breaks reading of already encoded data.
 */
@Serializable
public data class TagPackage(
  /**
   * Tag 全局唯一id
   */
  @ProtoNumber(1) public val identity: String = "",
  /**
   * 大Tag名称
   */
  @ProtoNumber(2) public val name: String = "",
  @ProtoNumber(3) public val expTag: String = "",
  /**
   * Tag在Tag集合中的序号
   */
  @ProtoNumber(4) public val index: Long = 0L,
  @ProtoNumber(5) public val llsid: String = "",
  @ProtoNumber(6) public val photoCount: Long = 0L,
  /**
   * Tag类型
   */
  @ProtoNumber(7) @Type public val type: Int = 0,
  /**
   * 染色样本列表
   */
  @ProtoNumber(8) public val photoPackage: List<PhotoPackage> = emptyList(),
  /**
   * 大Tag二级分类
   */
  @ProtoNumber(9) public val secondaryType: String = "",
  /**
   * 特殊的参数
   */
  @ProtoNumber(10) public val params: String = "",
) {
  /**
   * BINARY retention keeps the annotation in compiled classes but hides it from reflection; it
   * documents the allowed values and does not stop other Int values from being stored or decoded.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY,
  )
  public annotation class Type {
    /**
     * Values run without gaps from 0 to 22; UNKONWN1 equals 0, the default of type, so an unset
     * type reads as UNKONWN1.
     */
    public companion object {
      /**
       * 兼容
       */
      public const val UNKONWN1: Int = 0

      /**
       * 音乐标签
       */
      public const val MUSIC: Int = 1

      /**
       * 话题标签
       */
      public const val TOPIC: Int = 2

      /**
       * POI
       */
      public const val POI: Int = 3

      /**
       * 道具标签
       */
      public const val MAGIC_FACE: Int = 4

      /**
       * 用户Music
       */
      public const val UGC_MUSIC: Int = 5

      /**
       * 用户创作的话题标签
       */
      public const val RICH_TOPIC: Int = 6

      /**
       * 相同结构图
       */
      public const val SAME_FRAME: Int = 7

      /**
       * 创意标签
       */
      public const val CREATIVITY: Int = 8

      /**
       * 合拍标签
       */
      public const val CHORUS: Int = 9

      /**
       * 原作品系列标签
       */
      public const val SERIES: Int = 10

      public const val KUAISHAN: Int = 11

      /**
       * 直播聚合垂类标签
       */
      public const val LIVE_AGGR_VERTICAL: Int = 12

      /**
       * 小黄车标签
       */
      public const val SHOPPING_CART: Int = 13

      /**
       * 视频卡拉OK
       */
      public const val KARAOKE: Int = 14

      /**
       * 智能相册
       */
      public const val INTELLIGENT_ALBUM_LIST: Int = 15

      /**
       * 一键同款
       */
      public const val ONE_BUTTON_PUBLISH: Int = 16

      /**
       * 相同发布标签
       */
      public const val PUBLISH_SAME_PHOTO: Int = 17

      /**
       * 一键相同标签
       */
      public const val ON_BUTTON_SAME_PHOTO: Int = 18

      /**
       * 快影标签
       */
      public const val KWAIYING: Int = 19

      /**
       * 视频接龙标签
       */
      public const val VIDEO_SOLITAIRE: Int = 20

      /**
       * 画面线索锚标签
       */
      public const val FRAME_ANCHOR: Int = 21

      /**
       * 广告标签
       */
      public const val AD_LABEL: Int = 22
    }
  }

  /**
   * Empty companion object that gives companion extension functions a TagPackage receiver.
   */
  public companion object
}
