/*
 * Holds one log event as a protobuf message: client, device and user identifiers, an
 * authentication flag, a numeric type, server details, IP, locale, and the event payload as raw
 * bytes.
 */
package com.kuaishou.log.common.sdk

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each ProtoNumber fixes a field's wire tag, so changing a number breaks existing encoded data;
 * the defaults fill any field missing from the input.
 */
@Serializable
data class RawLogEvent(
    @ProtoNumber(1)
    val clientId: String = "",
    @ProtoNumber(2)
    val deviceId: String = "",
    @ProtoNumber(3)
    val authentication: Boolean = false,
    @ProtoNumber(4)
    val type: Int = 0,
    @ProtoNumber(5)
    val userId: Long = 0,
    @ProtoNumber(6)
    val serverHostname: String = "",
    @ProtoNumber(7)
    val serverTimestamp: Long = 0,
    @ProtoNumber(8)
    val ip: String = "",
    @ProtoNumber(9)
    val exploreLocale: String = "",
    @ProtoNumber(10)
    val rawEvent: ByteArray = ByteArray(0)
)
