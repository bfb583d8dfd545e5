/*
 * Holds one string and five integers as a kotlinx protobuf message, with each field tied to a
 * fixed field number.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Fields missing from the input decode to their defaults, an empty string or zero.
 */
@Serializable
data class AnchorVoipQoSSliceStatEvent(
    @ProtoNumber(1)
    val livePushQosInfo: String = "",

    @ProtoNumber(2)
    val rssi: Int = 0,

    @ProtoNumber(3)
    val mcc: Int = 0,

    @ProtoNumber(4)
    val mnc: Int = 0,

    @ProtoNumber(5)
    val lac: Int = 0,

    @ProtoNumber(6)
    val cid: Int = 0,
)
