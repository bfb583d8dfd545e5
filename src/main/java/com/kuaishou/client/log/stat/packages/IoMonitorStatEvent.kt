package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * proto fields carry explicit numbers via @ProtoNumber
 * @see kotlinx.serialization.protobuf.ProtoNumber
 */
@Serializable
data class IoMonitorStatEvent(
    @ProtoNumber(1) val version: String = "",
    @ProtoNumber(2) val procName: String = "",
    @ProtoNumber(3) val ioFiles: String = "",
    @ProtoNumber(4) val page: String = ""
)
