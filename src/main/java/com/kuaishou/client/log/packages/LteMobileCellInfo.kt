/*
 * Holds one LTE cell reading (cell identity, signal quality, channel and band) with device
 * identifiers and a time offset, in a form that kotlinx.serialization encodes as protobuf.
 */
package com.kuaishou.client.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each ProtoNumber sets that field's wire tag, so renumbering a field stops existing messages
 * decoding into it; the zero and empty defaults let messages that omit a field still decode.
 */
@Serializable
data class LteMobileCellInfo(
    @ProtoNumber(1) val cid: Int = 0,
    @ProtoNumber(2) val rssi: Int = 0,
    @ProtoNumber(3) val mcc: Int = 0,
    @ProtoNumber(4) val mnc: Int = 0,
    @ProtoNumber(5) val lac: Int = 0,
    @ProtoNumber(6) val imei: String = "",
    @ProtoNumber(7) val imsi: String = "",
    @ProtoNumber(8) val rsrq: Int = 0,
    @ProtoNumber(9) val rsrp: Int = 0,
    @ProtoNumber(10) val cqi: Int = 0,
    @ProtoNumber(11) val rssnr: Int = 0,
    @ProtoNumber(12) val cellId: Long = 0L,
    @ProtoNumber(13) val arfcn: Int = 0,
    @ProtoNumber(14) val band: Int = 0,
    @ProtoNumber(15) val dbm: Int = 0,
    @ProtoNumber(16) val timestampDiff: Long = 0L
)
