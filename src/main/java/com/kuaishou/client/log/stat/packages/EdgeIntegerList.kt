/*
 * Protobuf message carrying one list of longs as field 1, empty unless set.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class EdgeIntegerList(
    @ProtoNumber(1) val intListValue: List<Long> = emptyList()
)
