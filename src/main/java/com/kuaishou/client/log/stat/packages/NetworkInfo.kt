/*
 * Carries rxBytes and txBytes counters as protobuf fields 1 and 2, each defaulting to zero.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class NetworkInfo(
    @ProtoNumber(1)
    val rxBytes: Long = 0L,

    @ProtoNumber(2)
    val txBytes: Long = 0L
)
