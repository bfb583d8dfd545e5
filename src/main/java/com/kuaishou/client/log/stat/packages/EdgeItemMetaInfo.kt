/*
 * Protobuf message carrying a type string and an id string as fields 1 and 2.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class EdgeItemMetaInfo(
    @ProtoNumber(1) val type: String = "",
    @ProtoNumber(2) val id: String = ""
)
