/*
 * Holds one process's CPU time and wall-clock time as protobuf fields 1–3, defaulting to empty and
 * zero.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CpuTime(
    @ProtoNumber(1) val process: String = "",
    @ProtoNumber(2) val cputime: Long = 0,
    @ProtoNumber(3) val wallClockTime: Long = 0
)
