/*
 * Protobuf-serializable page record with two Long IDs and a feed list, each defaulting to zero or
 * empty.
 */
package com.kuaishou.log.realshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class CoverShowPage(
    @ProtoNumber(1)
    val llsid: Long = 0,
    @ProtoNumber(2)
    val feed: List<CoverShowFeed> = emptyList(),
    @ProtoNumber(3)
    val llsidFirstPage: Long = 0,
)
