/*
 * Protobuf-serializable click log holding a list of feed entries, empty by default.
 */
package com.kuaishou.log.realshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class ClickLog(
    @ProtoNumber(1) val feed: List<ClickFeed> = listOf(),
)
