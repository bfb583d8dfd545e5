/*
 * Holds one live-stream rank record as a protobuf-serializable value: six numbered fields, a set
 * of integer codes for the rank type, and hand-written equality and hashing over all six fields,
 * so two records match only when every field matches.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags fix each field's wire number; any field missing from an encoded message
 * decodes to its default, an empty string or 0.
 */
@Serializable
data class DistrictRankPackage(
    @ProtoNumber(1) val anchorUserId: String = "",
    @ProtoNumber(2) val liveStreamId: String = "",
    @ProtoNumber(3) val rank: Int = 0,
    @ProtoNumber(4) val text: String = "",
    @ProtoNumber(5) val isDistrictrankExpandGiftDialog: Int = 0,
    @ProtoNumber(6) @RankType val rankType: Int = 0
) {

    /**
     * Binary retention keeps this annotation out of runtime reflection, and nothing checks
     * rankType against these constants, so any Int is accepted.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    annotation class RankType {
        companion object {
            // 无类型默认值
            const val UNKNOWN0 = 0

            // 全国榜单
            const val NATION = 1

            // 分区榜
            const val DISTRICT = 2

            // 未入榜
            const val NOT_IN_RANK = 3

            // 商业榜
            const val BUSINESS = 4

            // 颜值榜
            const val APPEARANCE = 5

            // GZone榜
            const val GZONE = 6

            // 人气榜
            const val POPULARITY = 7

            // 受众榜
            const val AUDIENCE = 8

            // 同城榜
            const val CITY = 9

            // 招募榜
            const val RECRUIT = 10

            // GZone小的子类
            const val GZONE_SUB_RANK = 11

            const val DANMU = 12

            // 新人榜
            const val NEW_RANK = 13

            // 时刻榜
            const val HOUR_RANK = 14

            // 弹幕榜
            const val DANMU_ANCHOR = 15

            // 玩法榜
            const val DANMU_GAMEPLAY = 16

            // 礼物榜
            const val GIFT_RANK = 17

            // 公格榜
            const val GONGGE_RANK = 18

            // 团播榜
            const val TUANBO_RANK = 19

            // 区县榜
            const val QUXIAN_RANK = 20
        }
    }

    /**
     * The empty companion gives callers a target for extension functions on
     * DistrictRankPackage.Companion.
     */
    companion object {}

    /**
     * Compares the six properties in declaration order and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DistrictRankPackage) return false

        if (anchorUserId != other.anchorUserId) return false
        if (liveStreamId != other.liveStreamId) return false
        if (rank != other.rank) return false
        if (text != other.text) return false
        if (isDistrictrankExpandGiftDialog != other.isDistrictrankExpandGiftDialog) return false
        if (rankType != other.rankType) return false

        return true
    }

    /**
     * Folds the fields with multiplier 31, adding the Int fields directly; overflow wraps
     * silently. An all-default instance hashes to 0, since the empty string hashes to 0 and every
     * step adds 0.
     */
    override fun hashCode(): Int {
        var result = anchorUserId.hashCode()
        result = 31 * result + liveStreamId.hashCode()
        result = 31 * result + rank
        result = 31 * result + text.hashCode()
        result = 31 * result + isDistrictrankExpandGiftDialog
        result = 31 * result + rankType
        return result
    }
}
