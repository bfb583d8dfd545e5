/*
 * Declares a protobuf message for kotlinx.serialization: each property is written under the field
 * number in its ProtoNumber, and fields missing from the input decode to the empty or zero
 * defaults.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class PipelineKeyDetailPackage(
    @ProtoNumber(1)
    val host: String = "",
    @ProtoNumber(2)
    val ip: String = "",
    @ProtoNumber(3)
    val fileKey: String = "",
    @ProtoNumber(4)
    val serverInfo: List<ServerInfo> = listOf(),
    @ProtoNumber(5)
    val resumePosition: Long = 0,
    @ProtoNumber(6)
    val nextSeq: Long = 0,
) {
    /**
     * Each element of serverInfo is encoded as a nested message under field 4.
     */
    @Serializable
    data class ServerInfo(
        @ProtoNumber(1)
        val host: String = "",
        @ProtoNumber(2)
        val port: Int = 0,
        @ProtoNumber(3)
        val protocol: String = "",
    )
}
