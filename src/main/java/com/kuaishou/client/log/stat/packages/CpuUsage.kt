/*
 * Protobuf message pairing a list of usage strings with a process string; the defaults let either
 * field be missing when decoded.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CpuUsage(
    @ProtoNumber(1) val usage: List<String> = emptyList(),
    @ProtoNumber(2) val process: String = "",
)
