/*
 * Holds one singer's identifier, name and sort position as a protobuf record encoded with
 * kotlinx.serialization.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has a default, so decoding a message that lacks any field still builds an instance.
 */
@Serializable
data class SingerDetailPackage(

    /**
     * 主播id
     */
    @ProtoNumber(1) val identity: String = "",

    /**
     * 主播名称
     */
    @ProtoNumber(2) val name: String = "",

    /**
     * 主播 排序位置
     */
    @ProtoNumber(3) val index: Int = 0,
)
