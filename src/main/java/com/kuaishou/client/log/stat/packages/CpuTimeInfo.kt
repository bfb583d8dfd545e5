/*
 * Wraps a list of CpuTime entries as repeated protobuf field 1, empty by default.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CpuTimeInfo(
    @ProtoNumber(1) val cpuTimeArray: List<CpuTime> = listOf()
)
