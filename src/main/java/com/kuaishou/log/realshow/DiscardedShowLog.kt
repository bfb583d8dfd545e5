/*
 * Protobuf message whose field 1 repeats page entries; a missing field decodes to an empty list.
 */
package com.kuaishou.log.realshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class DiscardedShowLog(
    @ProtoNumber(1) val page: List<DiscardedShowPage> = emptyList(),
)
