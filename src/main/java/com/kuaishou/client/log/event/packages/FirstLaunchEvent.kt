/*
 * Records how and why the app process started, with optional share-source details, as a protobuf
 * message. The Mode and Reason annotations mark the plain Int fields and hold their codes as
 * constants; they do not restrict which values are accepted. Both fields default to 0, which is
 * the UNKNOWN code.
 */
package com.kuaishou.client.log.event.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Serializable
public data class FirstLaunchEvent(
  // Mode 进程启动方式
  @ProtoNumber(1) val mode: @Mode Int = 0,

  // Reason 启动原因
  @ProtoNumber(2) val reason: @Reason Int = 0,

  // ShareLaunchPackage 分享来源
  @ProtoNumber(3) val shareLaunchPackage: com.kuaishou.client.log.event.packages.ShareLaunchPackage? = null
) {
  @Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY,
  )
  /**
   * BINARY retention keeps the annotation in compiled classes but hides it from runtime
   * reflection.
   */
  @Retention(AnnotationRetention.BINARY)
  public annotation class Mode {
    public companion object {
      public const val UNKNOWN: Int = 0

      // 冷启动
      public const val COLD: Int = 1

      // 热启动
      public const val HOT: Int = 2

      // Resume 启动
      public const val RESUME: Int = 3
    }
  }

  @Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY,
  )
  @Retention(AnnotationRetention.BINARY)
  public annotation class Reason {
    public companion object {
      /**
       * Zero is both the field default and the value an unset protobuf field decodes to.
       */
      public const val UNKNOWN1: Int = 0

      public const val LAUNCHER: Int = 1

      // 分享启动
      public const val SHARE: Int = 2

      // PUSH 启动
      public const val PUSH: Int = 3
    }
  }
}
