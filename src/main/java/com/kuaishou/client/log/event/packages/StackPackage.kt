/*
 * Holds six text and flag fields that kotlinx serialization encodes as protobuf, each defaulting
 * to empty or false.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags, not the property names, identify fields on the wire, so changing a tag
 * breaks decoding of older data.
 */
@Serializable
data class StackPackage(
    @ProtoNumber(1) val uuid: String = "",
    @ProtoNumber(2) val backtraceInfo: String = "",
    @ProtoNumber(3) val appAbi: String = "",
    @ProtoNumber(4) val processName: String = "",
    @ProtoNumber(5) val page: String = "",
    @ProtoNumber(6) val launchFinish: Boolean = false,
)
