/*
 * Protobuf message holding a start and end time; missing fields decode as 0.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveUseGlassesPackage(
    @ProtoNumber(1) val startTime: Long = 0,
    @ProtoNumber(2) val endTime: Long = 0,
)
