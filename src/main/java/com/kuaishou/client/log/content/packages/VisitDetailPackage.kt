/*
 * Models one visit as a protobuf message that pairs a client timestamp with a URL, both with
 * defaults.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class VisitDetailPackage(
    @ProtoNumber(1) val clientTimestamp: Long = 0,
    @ProtoNumber(2) val url: String = ""
)
