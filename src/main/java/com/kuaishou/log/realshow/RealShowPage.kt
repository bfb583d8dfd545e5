/*
 * Protobuf page message with llsid in field 1 (default 0) and repeated feed entries in field 2.
 */
package com.kuaishou.log.realshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RealShowPage(
    @ProtoNumber(1) val llsid: Long = 0,
    @ProtoNumber(2) val feed: List<RealShowFeed> = emptyList(),
)
