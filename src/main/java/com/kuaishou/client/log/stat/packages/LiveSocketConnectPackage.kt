/*
 * Protobuf-serializable record of a live socket connection: a start time, an end time and a
 * connected flag.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveSocketConnectPackage(
    @ProtoNumber(1) val startTime: Long = 0,
    @ProtoNumber(2) val endTime: Long = 0,
    @ProtoNumber(3) val connected: Boolean = false
)
