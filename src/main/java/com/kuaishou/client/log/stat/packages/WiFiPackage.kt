/*
 * Holds one Wi-Fi record as a protobuf message for kotlinx.serialization.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * ProtoNumber tags set the wire field numbers, and the defaults let decoding omit any field.
 */
@Serializable
data class WiFiPackage(
    @ProtoNumber(1) val ssid: String      = "",
    @ProtoNumber(2) val bssid: String     = "",
    @ProtoNumber(3) val capabilities: String = "",
    @ProtoNumber(4) val level: Int        = 0,
    @ProtoNumber(5) val frequency: Int    = 0,
    @ProtoNumber(6) val timestamp: Long   = 0L,
    @ProtoNumber(7) val connected: Boolean = false,
)
