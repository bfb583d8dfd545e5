/*
 * Holds a multi-image link message for protobuf serialization; every field defaults to empty or
 * zero, and sourceType carries one of the SourceType codes.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * 多图链接消息
 */
@Serializable
data class IMMessageMultiImageLinkPackage(
  @ProtoNumber(1) val url: String = "",
  @ProtoNumber(2) @SourceType val sourceType: Int = 0,
  @ProtoNumber(3) val sourceName: String = "",
  @ProtoNumber(4) val title: String = "",
  @ProtoNumber(5) val iconUrl: String = "",
  @ProtoNumber(6) val desc: String = "",
  @ProtoNumber(7) val imageUrls: List<String> = emptyList(),
  @ProtoNumber(8) val errImageUrl: String = "",
) {
    /**
     * Marks an Int as taking the codes below; binary retention keeps the mark in class files but
     * not for reflection at runtime.
     */
    @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
    @Retention(AnnotationRetention.BINARY)
    annotation class SourceType {
        companion object {
        /**
         * Matches the sourceType default, so a message without field 2 decodes as this value.
         */
        const val UNKNOWN_SOURCE_TYPE = 0

        // 业务方正常推送的内容
        const val NORMAL = 1

        // 小游戏内推送的内容
        const val GAME_WEB = 2
        }
    }
}
