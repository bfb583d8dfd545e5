/*
 * A protobuf-serializable record of a live music channel's id, name and music count.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The defaults let decoding succeed when any field is missing from the message.
 */
@Serializable
data class LiveMusicChannelPackage(
    @ProtoNumber(1) val musicChannelId: String = "",
    @ProtoNumber(2) val musicChannelName: String = "",
    @ProtoNumber(3) val musicCount: Int = 0
)
