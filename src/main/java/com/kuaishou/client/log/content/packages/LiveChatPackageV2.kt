/*
 * A flat record of six values, each bound to a fixed protobuf field number, so those numbers
 * define the wire format.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every field has an empty or zero default, so a message that lacks any field still decodes.
 */
@Serializable
data class LiveChatPackageV2(
    @ProtoNumber(1) val userId: String = "",
    @ProtoNumber(2) val peerId: String = "",
    @ProtoNumber(3) val liveStreamId: String = "",
    @ProtoNumber(4) val applyUsersNumber: Int = 0,
    @ProtoNumber(5) val isFriend: Boolean = false,
    @ProtoNumber(6) val giftKsCoin: Long = 0L,
)
