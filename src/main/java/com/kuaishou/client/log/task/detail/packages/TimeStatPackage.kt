/*
 * Holds thirteen string values that kotlinx.serialization maps to protobuf field numbers 1 through
 * 13 for encoding and decoding.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every property defaults to an empty string, so decoding a message that omits any field yields
 * empty strings instead of failing; the ProtoNumber values, not property order, set the wire
 * layout, so renumbering breaks compatibility with existing data.
 */
@Serializable
data class TimeStatPackage(
    @ProtoNumber(1)
    val startTime: String = "",
    @ProtoNumber(2)
    val endTime: String = "",
    @ProtoNumber(3)
    val enterTime: String = "",
    @ProtoNumber(4)
    val leaveTime: String = "",
    @ProtoNumber(5)
    val duration: String = "",
    @ProtoNumber(6)
    val playedDuration: String = "",
    @ProtoNumber(7)
    val id: String = "",
    @ProtoNumber(8)
    val authorId: String = "",
    @ProtoNumber(9)
    val index: String = "",
    @ProtoNumber(10)
    val name: String = "",
    @ProtoNumber(11)
    val value: String = "",
    @ProtoNumber(12)
    val status: String = "",
    @ProtoNumber(13)
    val text: String = ""
)
