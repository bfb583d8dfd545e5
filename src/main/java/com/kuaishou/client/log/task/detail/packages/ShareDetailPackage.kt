/*
 * Describes one share event as a protobuf message for kotlinx.serialization, with fields 1 to 8
 * fixed by @ProtoNumber. Every field has a default of 0 or an empty string, so a decoded message
 * that lacks a field falls back to that value. Three nested annotations tie the Int fields via,
 * platform and liveGuideTriggerRule to their own sets of named constants.
 */
package com.kuaishou.client.log.task.detail.packages

import androidx.annotation.IntDef
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 分享详情包
 */
@Serializable
data class ShareDetailPackage(
  /**
   * 分享方向
   */
  @ProtoNumber(1) @Via val via: Int = 0,

  /**
   * 分享内容的目标链接、photo deep link等;用于记录;实现的分享内容也是这个。
   */
  @ProtoNumber(2) val sharedUrl: String = "",

  /**
   * 分享的目的地NETWORK；用于汇报;
   */
  @ProtoNumber(3) @Platform val platform: Int = 0,


  /**
   * 作者ID
   */
  @ProtoNumber(4) val authorId: Long = 0,

  /**
   * 内容ID
   */
  @ProtoNumber(5) val photoId: Long = 0,

  /**
   * 作者sonicId
   */
  @ProtoNumber(6) val sAuthorId: String = "",

  /**
   * 作品sonicId
   */
  @ProtoNumber(7) val sPhotoId: String = "",

  /**
   * 引导关注弹窗的触发规则
   */
  @ProtoNumber(8) @LiveGuideTriggerRule val liveGuideTriggerRule: Int = 0
) {

  @IntDef(Platform.UNKNOWN2, Platform.WECHAT_TIMELINE, Platform.WECHAT_SESSION, Platform.QZONE, Platform.QQ_FRIEND, Platform.SINA_WEIBO, Platform.FACEBOOK, Platform.TWITTER, Platform.YOUTUBE, Platform.INSTAGRAM, Platform.MESSENGER, Platform.WHATSAPP, Platform.PINTEREST, Platform.KIK, Platform.BBM, Platform.LINE, Platform.COPY_LINK, Platform.SAVE, Platform.VIBER, Platform.VK, Platform.KAKAO_TALK, Platform.EMAIL, Platform.RENREN, Platform.PATH, Platform.GOOGLE, Platform.IM_FRIEND, Platform.ZALO, Platform.TELEGRAM, Platform.GOOGLEPLUS, Platform.MORE, Platform.INSTAGRAM_STORY, Platform.FACEBOOK_LITE, Platform.FACEBOOK_STORY, Platform.TWITTER_LITE, Platform.DUET, Platform.OPEN_SD_CARD, Platform.MESSENGER_LITE)
  @Retention(AnnotationRetention.BINARY)
  @Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY,
  )
  /**
   * The constant values are what gets written to the wire in field 3, so changing a number changes
   * how stored or sent events are read.
   */
  annotation class Platform {
    companion object {
      /**
       * 未知
       */
      const val UNKNOWN2 = 0

      /**
       * 微信
       */
      const val WECHAT_TIMELINE = 1

      /**
       * 微信
       */
      const val WECHAT_SESSION = 2

      /**
       * qq空间
       */
      const val QZONE = 3
      const val QQ_FRIEND = 4
      const val SINA_WEIBO = 5
      const val FACEBOOK = 6
      const val TWITTER = 7
      const val YOUTUBE = 8
      const val INSTAGRAM = 9
      const val MESSENGER = 10
      const val WHATSAPP = 11
      const val PINTEREST = 12
      const val KIK = 13
      const val BBM = 14
      const val LINE = 15
      const val COPY_LINK = 16
      const val SAVE = 17
      const val VIBER = 18
      const val VK = 19
      const val KAKAO_TALK = 20
      const val EMAIL = 21
      const val RENREN = 22
      const val PATH = 23
      const val GOOGLE = 24
      /**
       * 快捷IM好友分享
       */
      const val IM_FRIEND = 25
      const val ZALO = 26
      const val TELEGRAM = 27
      const val GOOGLEPLUS = 28
      const val MORE = 29
      const val INSTAGRAM_STORY = 30
      const val FACEBOOK_LITE = 31
      const val FACEBOOK_STORY = 32
      const val TWITTER_LITE = 33
      const val DUET = 34
      const val OPEN_SD_CARD = 35
      const val MESSENGER_LITE = 36
    }
  }

  /**
   * Allows only the four trigger rules, 0 through 3, for liveGuideTriggerRule at lint time.
   */
  @IntDef(LiveGuideTriggerRule.UNKNOWN3, LiveGuideTriggerRule.PLAY_LIVE_SATISFIED, LiveGuideTriggerRule.SEND_GIFT, LiveGuideTriggerRule.SHARE_COUNT_SATISFIED)
  @Retention(AnnotationRetention.BINARY)
  @Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY,
  )
  annotation class LiveGuideTriggerRule {
    companion object{
      /**
       * Equals the field's default of 0, so a message without field 8 reads as UNKNOWN3.
       */
      const val UNKNOWN3 = 0
      //播放直播画面后push关注弹窗
      const val PLAY_LIVE_SATISFIED = 1
      //直播间送礼
      const val SEND_GIFT = 2
      //直播详情页分享
      const val SHARE_COUNT_SATISFIED = 3
    }
  }

  /**
   * Limits via to 0, 1 or 2 at lint time.
   */
  @IntDef(Via.UNKNOWN1, Via.SERVER, Via.CLIENT)
  @Retention(AnnotationRetention.BINARY)
  @Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY,
  )
  annotation class Via {
    companion object {
      /**
       * Matches the via default of 0, so an unset direction decodes as UNKNOWN1.
       */
      const val UNKNOWN1 = 0
      const val SERVER = 1
      const val CLIENT = 2
    }
  }

}
