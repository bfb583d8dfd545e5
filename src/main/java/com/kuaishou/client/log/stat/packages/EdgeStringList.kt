/*
 * Protobuf message wrapping a repeated string field, which decodes as an empty list when absent.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class EdgeStringList(
    @ProtoNumber(1) val stringListValue: List<String> = emptyList(),
)
