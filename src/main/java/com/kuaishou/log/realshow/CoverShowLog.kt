/*
 * Protobuf-serializable log message holding a list of pages, empty when none are decoded.
 */
package com.kuaishou.log.realshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CoverShowLog(
    @ProtoNumber(1)
    val page: List<CoverShowPage> = emptyList(),
)
