/*
 * Holds live-broadcast log fields as a kotlinx protobuf message, with every field a String
 * defaulting to empty, so fields missing from the input decode as empty strings.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags identify fields on the wire, so renumbering a property breaks decoding of
 * existing data, while renaming one does not.
 */
@Serializable
data class LiveBroadcastPacakge(
    // 直播间ID
    @ProtoNumber(1) val toLiveStreamId: String = "",
    // 收波用户的观众ID
    @ProtoNumber(2) val receiveBroadcastAudienceId: String = "",
    // 实验标识
    @ProtoNumber(3) val expTag: String = "",
    // 波波信息
    @ProtoNumber(4) val broadcastInfo: String = "",
    // 主播uid
    @ProtoNumber(5) val toAnchorUserId: String = "",
)
