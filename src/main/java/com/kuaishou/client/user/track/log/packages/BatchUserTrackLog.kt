/*
 * Holds a batch of user track logs as protobuf field 1, empty by default.
 */
package com.kuaishou.client.user.track.log.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

@Serializable
data class BatchUserTrackLog(
  @ProtoNumber(1)
  val userTrackLog: List<UserTrackLog> = emptyList()
)
