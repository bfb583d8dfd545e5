/*
 * Holds a device's notification authorization and per-feature settings as a record serialized with
 * kotlinx.serialization's protobuf format. Each Int field takes values from one of three IntDef
 * sets declared as nested annotations. Lint uses these sets to check constants in source, and the
 * serializer encodes fields by their ProtoNumber tags. Every scalar defaults to 0, the unknown
 * value of its set, and both lists default to empty.
 */
package com.kuaishou.client.log.stat.packages

import androidx.annotation.IntDef
import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * The ProtoNumber tags fix the wire field numbers, so renumbering or reusing one breaks decoding
 * of data that was already encoded.
 */
@Serializable
data class NotificationSettingPackage(
  @ProtoNumber(1) @AuthorizationStatus val authorizationStatus: Int = 0,
  @ProtoNumber(2) @NotificationSetting val soundSetting: Int = 0,
  @ProtoNumber(3) @NotificationSetting val badgeSetting: Int = 0,
  @ProtoNumber(4) @NotificationSetting val alertSetting: Int = 0,
  @ProtoNumber(5) @NotificationSetting val notificationCenterSetting: Int = 0,
  @ProtoNumber(6) @NotificationSetting val lockScreenSetting: Int = 0,
  @ProtoNumber(7) @NotificationSetting val carPlaySetting: Int = 0,
  @ProtoNumber(8) @AlertStyle val alertStyle: Int = 0,
  @ProtoNumber(9) @NotificationSetting val notificationSwitcher: Int = 0,
  @ProtoNumber(10) val switchAuthorizationStatus: List<SwitchAuthorizationStatusPackage> = listOf(),
  @ProtoNumber(11) val channelSetting: List<ChannelSettingPackage> = listOf()
) {

  /**
   * IntDef is only checked by lint, so decoded or computed ints outside 0 to 4 still reach
   * authorizationStatus unchecked.
   */
  @IntDef(
    value = [
      AuthorizationStatus.UNKNOWN1,
      AuthorizationStatus.NOT_DETERMINED,
      AuthorizationStatus.DENIED,
      AuthorizationStatus.AUTHORIZED,
      AuthorizationStatus.PROVISIONAL
    ]
  )
  /**
   * BINARY retention keeps the annotation in class files for lint in dependent modules, but it
   * cannot be seen by reflection at runtime.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class AuthorizationStatus {
    companion object {
      /**
       * 未知
       */
      const val UNKNOWN1 = 0

      /**
       * 未确定
       */
      const val NOT_DETERMINED = 1

      /**
       * 已拒绝
       */
      const val DENIED = 2

      /**
       * 已授权
       */
      const val AUTHORIZED = 3

      /**
       * 临时授权
       */
      const val PROVISIONAL = 4
    }
  }

  /**
   * Used by seven fields, from soundSetting through notificationSwitcher, so adding a value here
   * widens all of them.
   */
  @IntDef(
    value = [
      NotificationSetting.UNKNOWN2,
      NotificationSetting.NOT_SUPPORTED,
      NotificationSetting.DISABLED,
      NotificationSetting.ENABLED
    ]
  )
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class NotificationSetting {
    companion object {
      /**
       * 未知
       */
      const val UNKNOWN2 = 0

      /**
       * 不支持
       */
      const val NOT_SUPPORTED = 1

      /**
       * 未开启
       */
      const val DISABLED = 2

      /**
       * 开启
       */
      const val ENABLED = 3
    }
  }

  @androidx.annotation.IntDef(
    value = [
      AlertStyle.UNKNOWN3,
      AlertStyle.NONE,
      AlertStyle.BANNER,
      AlertStyle.ALERT
    ]
  )
  @Retention(AnnotationRetention.BINARY)
  @Target(AnnotationTarget.TYPE, AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.PROPERTY)
  annotation class AlertStyle {
    /**
     * UNKNOWN3 equals 0, the alertStyle default.
     */
    companion object {
      /**
       * 未知
       */
      const val UNKNOWN3 = 0

      /**
       * None
       */
      const val NONE = 1

      /**
       * Banner
       */
      const val BANNER = 2

      /**
       * Alert
       */
      const val ALERT = 3
    }
  }
}
