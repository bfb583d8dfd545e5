/*
 * Protobuf root message whose field 1 holds repeated pages, decoding to empty when absent.
 */
package com.kuaishou.log.realshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RealShowLog(
    @ProtoNumber(1) val page: List<RealShowPage> = emptyList(),
)
