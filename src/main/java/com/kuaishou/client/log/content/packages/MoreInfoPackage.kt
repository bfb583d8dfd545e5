package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Holds ten string fields tagged with protobuf field numbers 1 to 10, which fix their wire
 * identity, so renumbering breaks compatibility with existing encoded data; any field missing on
 * decode becomes an empty string.
 */
@Serializable
data class MoreInfoPackage(
    @ProtoNumber(1)
    val id: String = "",
    @ProtoNumber(2)
    val identity: String = "",
    @ProtoNumber(3)
    val type: String = "",
    @ProtoNumber(4)
    val name: String = "",
    @ProtoNumber(5)
    val index: String = "",
    @ProtoNumber(6)
    val vlaue: String = "",
    @ProtoNumber(7)
    val status: String = "",
    @ProtoNumber(8)
    val text: String = "",
    @ProtoNumber(9)
    val tag: String = "",
    @ProtoNumber(10)
    val params: String = ""
)
