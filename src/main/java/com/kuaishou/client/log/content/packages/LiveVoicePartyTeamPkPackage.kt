/*
 * Defines a record that kotlinx serialization can encode as protobuf, holding room and PK ids,
 * start and end timestamps and mic timings. Its three nested IntDef annotations limit the status,
 * end reason and team fields to named Int constants, and every field has a zero or empty default.
 */
package com.kuaishou.client.log.content.packages

import androidx.annotation.IntDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Each ProtoNumber fixes a field's wire tag, so renumbering or reusing a tag breaks the decoding
 * of data that was encoded earlier.
 */
@Serializable
data class LiveVoicePartyTeamPkPackage(
  /**
   * 队友PK场房间id
   */
  @ProtoNumber(1) val teamPkRoomId: String = "",
  @ProtoNumber(2) val playTeampkStartTimestamp: Long = 0L,
  @ProtoNumber(3) val playTeampkEndTimestamp: Long = 0L,
  @ProtoNumber(4) val playPkStartTimestamp: Long = 0L,
  @ProtoNumber(5) val playPkEndTimestamp: Long = 0L,
  @ProtoNumber(6) val pkId: String = "",
  /**
   * 结束组队PK或者chatroom的原因
   */
  @ProtoNumber(7) @PlayTeamPkEndReason val playTeampkEndReason: Int = 0,
  /**
   * 1黄队 2蓝队
   */
  @ProtoNumber(8) @TeamHolder val teamHolder: Int = 0,
  @ProtoNumber(9) @PkStatus val pkStatus: Int = 0,
  @ProtoNumber(10) val teampkMicStartTimestamp: Long = 0L,
  @ProtoNumber(11) val teampkMicEndTimestamp: Long = 0L,
  @ProtoNumber(12) val teampkCloseMicDuration: Long = 0L
) {
  /**
   * This empty companion gives callers a receiver for companion extension functions.
   */
  companion object {}

  /**
   * BINARY retention keeps the annotation in class files for lint checks but hides it from
   * reflection.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
      AnnotationTarget.PROPERTY)
  /**
   * The field defaults to 0, so a status that was never set reads as UNKNOWN3.
   */
  @IntDef(PkStatus.UNKNOWN3, PkStatus.INITIAL, PkStatus.MEDIUM, PkStatus.PUNISH, PkStatus.END)
  annotation class PkStatus {
    companion object {
      const val UNKNOWN3: Int = 0

      const val INITIAL: Int = 1

      const val MEDIUM: Int = 2

      const val PUNISH: Int = 3

      const val END: Int = 4
    }
  }

  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
      AnnotationTarget.PROPERTY)
  /**
   * Zero, the field default, maps to UNKNOWN, so an end reason that was never set reads as
   * unknown.
   */
  @IntDef(PlayTeamPkEndReason.UNKNOWN, PlayTeamPkEndReason.EXIT_LIVE, PlayTeamPkEndReason.CLOSE_TEAMPK, PlayTeamPkEndReason.CLOSE_VOICE_PARTY, PlayTeamPkEndReason.CLOSE_LIVE)
  annotation class PlayTeamPkEndReason {
    companion object {
      const val UNKNOWN: Int = 0

      const val EXIT_LIVE: Int = 1

      const val CLOSE_TEAMPK: Int = 2

      const val CLOSE_VOICE_PARTY: Int = 3

      const val CLOSE_LIVE: Int = 4
    }
  }

  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER,
      AnnotationTarget.PROPERTY)
  /**
   * IntDef is only checked at lint time, so decoding accepts any Int and values outside 0..2 can
   * still reach teamHolder.
   */
  @IntDef(TeamHolder.UNKNOWN2, TeamHolder.YELLO, TeamHolder.BULE)
  annotation class TeamHolder {
    companion object {
      const val UNKNOWN2: Int = 0

      const val YELLO: Int = 1

      const val BULE: Int = 2
    }
  }

}
