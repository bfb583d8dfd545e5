/*
 * Describes one search result as a protobuf message for client logs, encoded and decoded through
 * kotlinx.serialization. Each property carries a fixed ProtoNumber tag, and the integer fields
 * contentType and type take their values from the nested ContentType and Type constant holders.
 * Every property has a default, so a message that lacks a field decodes to zero, an empty string,
 * false or an empty list.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags, not the order of the properties, identify fields on the wire. Changing a
 * tag stops messages written with the old tag from decoding into that property, and a new field
 * needs a tag outside 1 to 17.
 */
@Serializable
data class SearchResultPackage(
    @ProtoNumber(1) val contentId: String = "", // 内容主键ID ( USER:ID，POI:ID，MUSIC:ID等)
    @ProtoNumber(2) val position: Int = 0,   // 结果位置
    @ProtoNumber(3) val contentType: @ContentType Int = 0, // 结果内容类型
    @ProtoNumber(4) val keyword: String = "", // 结果关键词
    @ProtoNumber(5) val type: @Type Int = 0,        // 结果在搜索类型
    @ProtoNumber(6) val name: String = "",  // 结果名称
    @ProtoNumber(7) val expTag: String = "",   // 结果实验信息
    @ProtoNumber(8) val llsid: String = "",
    @ProtoNumber(9) val count: Int = 0,        // 日志上报时结果所包含内容数量
    @ProtoNumber(10) val photoPackage: List<PhotoPackage> = emptyList(),//  用来登记作品类型的内容
    @ProtoNumber(11) val musicType: String = "", // 音乐类型(dj...)
    @ProtoNumber(12) val allowToCollect: Boolean = false, // 是否允许收藏
    @ProtoNumber(13) val secondaryType: String = "", // 内容二级类型(结果类型为音乐或音频的场景下，针对结果内容所属的二级类型)
    @ProtoNumber(14) val followUser: Boolean = false, // 是否已关注当前用户
    @ProtoNumber(15) val imPersonalSessionPackage: List<IMPersonalSessionPackage> = emptyList(), //结果对象为 IM ID 且搜索类型为 IM 时，此字段上报如成员列表、 联系人名称等用于判定分类的信息。
    @ProtoNumber(16) val imGroupSessionPackage: List<IMGroupSessionPackage> = emptyList(), //结果对象为 IM ID 且搜索类型为 IM 时，此字段上报群名称等用于判定分类 的信息
    @ProtoNumber(17) val showTime: Long = 0L
) {
    /**
     * BINARY retention keeps the annotation in compiled classes but hides it from runtime
     * reflection. It only marks which constants an Int should hold and does not limit values
     * during encoding or decoding.
     */
    @Retention(AnnotationRetention.BINARY)
    @Target(
        allowedTargets = [
            AnnotationTarget.TYPE,
            AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.PROPERTY
        ]
    )
    /**
     * Constants for the type field. Zero is the unknown value and also the property default, so a
     * type that was never set reads as unknown.
     */
    annotation class Type {
        companion object {
            // 保留该字段 未知结果类型
            const val UNKONWN2 = 0

            const val RECOMMEND = 1

            const val SEARCH = 2

            //  搜索关联词结果
            const val ASSOCIATIVE_WORD = 3

            //  搜索热词结果
            const val TRENDING_WORD = 4

            const val SEARCH_PUSH = 5

            const val SEARCH_SILENT = 6

            //  搜索猜你想搜查询结果
            const val SEARCH_GUESS = 7

            //  搜索历史结果
            const val SEARCH_HISTORY = 8
        }
    }

    @Retention(AnnotationRetention.BINARY)
    @Target(
        allowedTargets = [
            AnnotationTarget.TYPE,
            AnnotationTarget.VALUE_PARAMETER,
            AnnotationTarget.PROPERTY
        ]
    )
    /**
     * Constants for contentType. Values 12 to 14 divide IM results into private, group and public
     * group chats, the IM cases that the two session package lists describe.
     */
    annotation class ContentType {
        companion object {
            // 未知结果内容类型
            const val UNKONWN1 = 0

            // 搜索内容为用户
            const val USER = 1

            // 搜索内容为音乐ID
            const val MUSIC_TAG = 2

            // 搜索内容为话题ID
            const val TOPIC_TAG = 3

            // 搜索内容为POI ID
            const val POI_TAG = 4

            // 搜索内容为魔法表情ID
            const val MAGIC_FACE_TAG = 5

            // 搜索内容为MUSIC类型对象
            const val MUSIC = 6

            // 搜索内容为PHOTO类型对象
            const val PHOTO = 7

            // 搜索内容为LIVE_STREAM类型对象
            const val LIVE_STREAM = 8

            // 结果对象为 GIF ID时的上 报内容类型
            const val GIF_STICKER = 9

            // 搜索内容为创作中心id
            const val CREATIVITY = 10

            // 结果对象为 MOMENT 时的上报内容类型
            const val MOMENT = 11

            // 结果对象为 IM ID 且为私聊时的上报内容类型
            const val PERSONAL_CHAT = 12

            // 结果对象为 IM ID 且为群聊时的上报对象类型
            const val GROUP_CHAT = 13

            // 结果对象为 IM ID 且为公共群时的上报对象类型
            const val PUBLIC_GROUP_CHAT = 14
        }
    }

    /**
     * An empty companion object lets extension members be declared on
     * SearchResultPackage.Companion.
     */
    companion object
}
