/*
 * Protobuf message carrying adaptive QoS info for a live stream as a single string at field 1.
 */
package com.kuaishou.client.log.stat.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class LiveStreamAdaptiveQosStatEvent(
    @ProtoNumber(1) val liveAdaptiveQosInfo: String = ""
)
