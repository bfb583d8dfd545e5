/*
 * Stores when a request was sent and when its response came back, as two protobuf fields that
 * default to zero when unset.
 */
package com.kuaishou.client.log.content.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveRobotRequestPackage(
        @ProtoNumber(1)
        val sendRequestTimestamp: Long = 0,
        @ProtoNumber(2)
        val receiveResponseTimestamp: Long = 0,
)
