/*
 * Protobuf message holding a list of floats, which is empty when absent.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class EdgeFloatList(
    @ProtoNumber(1)
    val floatListValue:List<Float> = emptyList()
)
