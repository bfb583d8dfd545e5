/*
 * Describes a live-stream admin action as a protobuf message for kotlinx.serialization: which
 * operations or records were involved, how a tab was switched and the source page. Each field is a
 * plain Int, and the nested annotations only name the allowed values; nothing checks them.
 */
package com.kuaishou.client.log.content.packages

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Tags 1 to 4 fix the wire format, so renumbering breaks already encoded data; absent fields
 * decode to an empty list or 0, the UNKNOWN value of each set.
 */
@Serializable
data class LiveAdminOperatePackage(
  @ProtoNumber(number = 1) @OperateOrRecordType val operateType: List<Int> = emptyList(),
  @ProtoNumber(number = 2) @OperateOrRecordType val recordType: Int = 0,
  @ProtoNumber(number = 3) @SwitchTabType val switchTabType: Int = 0,
  @ProtoNumber(number = 4) @PageSourceType val pageSourceType: Int = 0
) {
  /**
   * BINARY retention keeps this marker in class files but hides it from runtime reflection.
   */
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  @Retention(AnnotationRetention.BINARY)
  annotation class OperateOrRecordType {
    companion object {
      const val UNKNOWN0 = 0
      const val SET_SENSITIVE_WORD = 1
      const val SET_ADMIN = 2
      const val ADMIN_OPERATE_RECORD = 3
      const val BLACKLIST_RECORD = 4
      const val NO_SPEAKING_RECORD = 5
      const val KICK_USER_RECORD = 6
      const val SENSITIVE_WORD_RECORD = 7
    }
  }

  /**
   * Named values for switchTabType.
   */
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  @Retention(AnnotationRetention.BINARY)
  annotation class SwitchTabType {
    companion object {
      const val UNKNOWN1 = 0
      const val CLICK = 1
      const val SLIDE = 2
    }
  }

  /**
   * Named values for pageSourceType.
   */
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  @Retention(AnnotationRetention.BINARY)
  annotation class PageSourceType {
    companion object {
      const val UNKNOWN2 = 0
      const val LIVE_PUSH = 1
      const val LIVE_ADMIN_OPERATE_RECORD_PAGE = 2
    }
  }
}
