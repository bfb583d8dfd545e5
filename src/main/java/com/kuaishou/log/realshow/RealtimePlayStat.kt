/*
 * Describes one playback record as a protobuf message for kotlinx.serialization, where fields
 * missing on the wire decode to zero or an empty string.
 */
package com.kuaishou.log.realshow

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Field number 3 is left unassigned.
 */
@Serializable
data class RealtimePlayStat(
  @ProtoNumber(1) val duration: Long = 0,
  @ProtoNumber(2) val playedDuration: Long = 0,
  @ProtoNumber(4) val prepareDuration: Long = 0,
  @ProtoNumber(5) val commentStayDuration: Long = 0,
  @ProtoNumber(6) val photoId: String = "",
)
