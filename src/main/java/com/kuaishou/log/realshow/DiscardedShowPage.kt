/*
 * Protobuf page entry pairing an llsid (field 1, default 0) with repeated feed entries (field 2,
 * default empty).
 */
package com.kuaishou.log.realshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class DiscardedShowPage(
    @ProtoNumber(1) val llsid: Long = 0,
    @ProtoNumber(2) val feed: List<DiscardedShowFeed> = emptyList(),
)
