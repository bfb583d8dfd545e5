/*
 * Describes one live-stream share event as a record that kotlinx.serialization encodes as
 * protobuf. Each field is a plain Int whose meaning comes from a nested annotation's constants, so
 * the wire carries only numbers.
 */
package com.kuaishou.client.log.content.packages

import com.kuaishou.client.log.packages.ThirdPartyPlatform
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber values are the wire tags, so renumbering a field makes it unreadable in data
 * already encoded.
 */
@Serializable
data class LiveSharePackage(
    @ShareChannel
    @ProtoNumber(1) val shareChannel: Int = 0,
    @GuideTriggerRule
    @ProtoNumber(2) val guideTriggerRule: Int = 0,
    @ProtoNumber(3) @ThirdPartyPlatform val thirdPartyPlatform: Int = 0,
    @ShareBoxSourceType
    @ProtoNumber(4) val shareBoxSourceType: Int = 0,
) {
    /** 分享渠道  */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE, AnnotationTarget.PROPERTY)
    annotation class ShareChannel {
        /**
         * Annotations with BINARY retention do not check values, so any Int, including ones
         * outside 0 to 5, is accepted.
         */
        companion object {
            /**
             * Equal to the field's default, so a share record built without a channel reports this
             * value.
             */
            const val UNKNOWN0 = 0
            const val WECHAT = 1
            const val WECHAT_TIMELINE = 2
            const val QQ = 3
            const val QQ_ZONE = 4
            const val SINA_WEIBO = 5
        }
    }

    /** 引导类型  */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE, AnnotationTarget.PROPERTY)
    annotation class GuideTriggerRule {
        companion object {
            const val UNKNOWN1 = 0
            const val PLAY_LIVE_SATISFIED = 1
            const val SEND_GIFT = 2
            const val SHARE_COUNT_SATISFIED = 3
        }
    }

    /** 直播分享弹窗来源  */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE, AnnotationTarget.PROPERTY)
    annotation class ShareBoxSourceType {
        /**
         * Values 6 and 7 mark the moments before and after the red pack rain, while 3 marks the
         * rain itself.
         */
        companion object {
            const val UNKNOWN2 = 0

            /** 默认分享  */
            const val DEFAULT_SHARE = 1

            /** 分享红包  */
            const val SHARE_RED_PACK = 2

            /** 红包雨  */
            const val RED_PACK_RAIN = 3

            /** 感谢红包  */
            const val THANKS_RED_PACK = 4

            /** 百万红包  */
            const val MILLION_RED_PACK = 5

            /** “红包雨”开始前  */
            const val RED_PACK_RAIN_BEFORE = 6

            /** “红包雨”结束后  */
            const val RED_PACK_RAIN_AFTER = 7

            /** 答题弹窗  */
            const val QUIZ_DIALOG = 8

            /** 答题复活  */
            const val QUIZ_REVIVE_CARD_PANEL = 9
        }
    }
}
