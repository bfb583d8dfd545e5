/*
 * Defines a protobuf message holding an event type string, a raw byte payload, an optional
 * StidContainer and an extra-parameters string.
 */
package com.kuaishou.client.log.stat.packages

import com.kuaishou.protobuf.log.StidContainer
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags fix the wire field numbers, and any field missing from decoded bytes falls
 * back to its default here.
 */
@Serializable
data class CustomProtoEvent(
    @ProtoNumber(1) val type: String = "",
    @ProtoNumber(2) val payload: ByteArray = byteArrayOf(),
    @ProtoNumber(3) var interStidContainer: StidContainer? = null,
    @ProtoNumber(4) var interStExParams: String = ""
)
