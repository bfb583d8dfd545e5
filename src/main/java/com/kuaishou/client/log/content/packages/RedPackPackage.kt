/*
 * Holds one red-pack event as a protobuf-serializable record for client logging, with the pack id,
 * count, time, type, prize page, error code/message and money amount. Two nested annotation types
 * tie the `redPackType` and `drawPrizePage` ints to named constants. IntDef is only checked by
 * Android lint at build time, so any int still compiles in other code and still round-trips
 * through serialization unchanged.
 */
package com.kuaishou.client.log.content.packages

import androidx.annotation.IntDef
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each `ProtoNumber` fixes a field's wire tag, so renumbering breaks decoding of data encoded with
 * the old tags. Every field has an empty or zero default, so a decode that lacks a field still
 * builds the object.
 */
@Serializable
data class RedPackPackage(
    @ProtoNumber(1)
    val redPackId: String = "",
    @ProtoNumber(2)
    val redPackCount: Int = 0,
    @ProtoNumber(3)
    val redPackTime: Long = 0,
    @ProtoNumber(4)
    @RedPackType
    val redPackType: Int = 0,
    @ProtoNumber(5)
    @DrawPrizePage
    val drawPrizePage: Int = 0,
    @ProtoNumber(6)
    val errorCode: Int = 0,
    @ProtoNumber(7)
    val errorMsg: String = "",
    @ProtoNumber(8)
    val redPackMoneyCount: String = ""
) {
    @IntDef(
        RedPackType.UNKNOWN1,
        RedPackType.COMMON_RED_PACK,
        RedPackType.SHARE_RED_PACK,
        RedPackType.FOLLOW_RED_PACK,
        RedPackType.TOKEN_RED_PACK,
        RedPackType.ARROW_RED_PACK,
        RedPackType.THANKS_RED_PACK,
        RedPackType.MILLION_RED_PACK,
        RedPackType.AUDIENCE_RED_PACKET,
        RedPackType.FANS_GROUP_RED_PACKET,
        RedPackType.GIFT_RED_PACKET,
        RedPackType.SURPRISE_RED_PACK,
        RedPackType.COLLECT_CARDS_RED_PACK,
        RedPackType.FUQI_RED_PACK,
        RedPackType.LIVE_ACTIVITY_COMMON_RED_PACK,
        RedPackType.LIVE_PORTAL_RED_PACK,
        RedPackType.LIVE_COMMON_CONDITICON_REDPACK,
        RedPackType.ARROW_CONDITICON_RED_PACK,
        RedPackType.PASSWORD_RED_PACKET,
        RedPackType.LIVE_TASK_LEEE,
        RedPackType.BULLET_PLAY_LEEE,
        RedPackType.LIVE_FANS_GROUP_SUPER,
        RedPackType.LIVE_FANS_GROUP_JINFEN,
        RedPackType.LIVE_FANS_GROUP_ZUANFEN,
        RedPackType.LIVE_AUDIENCE_CONDITICON_KWAI_COIN,
        RedPackType.FANS_INCREASE_RED_PACK
    )
    /**
     * BINARY retention keeps the annotation in class files so lint can see it from other modules,
     * but it is not visible through runtime reflection.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class RedPackType {
        /**
         * Together the values cover 0 through 25 with no gaps. They are not declared in numeric
         * order: 17 is declared last, after 25. When adding a type, check the whole list for a
         * free number.
         */
        companion object {
            /**
             * Zero equals the `redPackType` default, so a package built or decoded without a type
             * reads as this value.
             */
            const val UNKNOWN1 = 0

            /**
             * 普通红包
             */
            const val COMMON_RED_PACK = 1

            /**
             * 分享红包
             */
            const val SHARE_RED_PACK = 2

            /**
             * 关注门槛红包
             */
            const val FOLLOW_RED_PACK = 3

            /**
             * 口令红包
             */
            const val TOKEN_RED_PACK = 4

            /**
             * 点赞门槛红包
             */
            const val ARROW_RED_PACK = 5

            const val THANKS_RED_PACK = 6
            /**
             * ６层红包
             */
            const val MILLION_RED_PACK = 7

            //观众红包
            const val AUDIENCE_RED_PACKET = 8
            //球迷红包
            const val FANS_GROUP_RED_PACKET = 9
            //礼物红包
            const val GIFT_RED_PACKET = 10
            //惊喜红包
            const val SURPRISE_RED_PACK = 11
            //收集卡片
            const val COLLECT_CARDS_RED_PACK = 12
            //夫妻红包
            const val FUQI_RED_PACK = 13
            //直播活动红包
            const val LIVE_ACTIVITY_COMMON_RED_PACK = 14

            //直播门户红包
            const val LIVE_PORTAL_RED_PACK = 15

            //直播观众普通条件红包
            const val LIVE_COMMON_CONDITICON_REDPACK = 16

            //点赞条件红包
            const val ARROW_CONDITICON_RED_PACK = 18

            //口令红包
            const val PASSWORD_RED_PACKET = 19

            //直播间任务小红花
            const val LIVE_TASK_LEEE = 20
            //弹幕小红花
            const val BULLET_PLAY_LEEE = 21
            //直播粉丝团超级红包
            const val LIVE_FANS_GROUP_SUPER = 22
            //直播粉丝团锦鲤红包
            const val LIVE_FANS_GROUP_JINFEN = 23
            //直播粉丝团钻粉红包
            const val LIVE_FANS_GROUP_ZUANFEN = 24

            //通用观众条件性快币红包
            const val LIVE_AUDIENCE_CONDITICON_KWAI_COIN = 25

            /**
             * Fills the gap between 16 and 18 in the numbering.
             */
            const val FANS_INCREASE_RED_PACK = 17
        }
    }

    /**
     * 抽奖落地页类型 0:未知 1:礼物大转盘 2:结果页 3:前落地页 4:列表页 5:按钮
     */
    @IntDef(
        DrawPrizePage.UNKNOWN0,
        DrawPrizePage.DRAW_PRIZE_ROLL_PAGE,
        DrawPrizePage.DRAW_PRIZE_RESULT_PAGE,
        DrawPrizePage.DRAW_PRIZE_BEFORE_PAGE,
        DrawPrizePage.DRAW_VIEW_ALL_LIST_PAGE,
        DrawPrizePage.DRAW_PRIZE_BEFORE_BUTTON
    )
    /**
     * Same retention and targets as `RedPackType`, so lint checks it on properties, parameters and
     * type uses alike.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class DrawPrizePage {
        /**
         * The values run 0 through 5 in declaration order and match the numbering in the KDoc
         * above.
         */
        companion object {
            /**
             * Zero equals the `drawPrizePage` default, so this is the value whenever no page was
             * set.
             */
            const val UNKNOWN0 = 0

            /**
             * 礼物大转盘
             */
            const val DRAW_PRIZE_ROLL_PAGE = 1
            /**
             * 结果页
             */
            const val DRAW_PRIZE_RESULT_PAGE = 2
            /**
             * 前落地页
             */
            const val DRAW_PRIZE_BEFORE_PAGE = 3
            /**
             * 列表页
             */
            const val DRAW_VIEW_ALL_LIST_PAGE = 4
            /**
             * 按钮
             */
            const val DRAW_PRIZE_BEFORE_BUTTON = 5
        }
    }
}
