/*
 * Wraps repeated play records as protobuf field 1, which decodes to an empty list when absent.
 */
package com.kuaishou.log.realshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class RealtimePlayStats(
  @ProtoNumber(1) val realtimePlayStat: List<RealtimePlayStat> = emptyList(),
)
