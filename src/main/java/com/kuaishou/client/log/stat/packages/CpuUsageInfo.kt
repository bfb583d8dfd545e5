/*
 * Protobuf wrapper holding repeated CpuUsage entries under field 1; the list is empty when none
 * are encoded.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CpuUsageInfo(
    @ProtoNumber(1) val cpuUsage: List<CpuUsage> = emptyList()
)
