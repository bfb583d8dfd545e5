/*
 * Describes one in-app payment event as a protobuf message via kotlinx.serialization, with six
 * fields numbered 1 to 6. The step, error and verify-source codes are plain Int values; the nested
 * annotation classes only group their constants and tag each property, so nothing stops other
 * numbers.
 */
package com.kuaishou.client.log.task.detail.packages

import kotlinx.serialization.Serializable
import kotlinx.serialization.protobuf.ProtoNumber

/**
 * Every property has a default, so a decoded message missing a field gets 0, an empty string or
 * false.
 */
@Serializable
data class IAPPaymentDetailPackage(
  @ProtoNumber(1)
  val product: String = "",
  @ProtoNumber(2)
  @Step
  val step: Int = Step.UNKNOWN3,
  @ProtoNumber(3)
  @ErrorType
  val errorType: Int = ErrorType.UNKNOWN1,
  @ProtoNumber(4)
  @VerifySource
  val verifySource: Int = VerifySource.UNKNOWN2,
  @ProtoNumber(5)
  val extraMessage: String = "",
  @ProtoNumber(6)
  val jailBroken: Boolean = false,
) {
  /**
   * BINARY retention keeps this marker in class files but hides it from runtime reflection.
   */
  @Retention(AnnotationRetention.BINARY)
  @Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY
  )
  /**
   * In each code set, 0 means unknown and is the property's default.
   */
  annotation class Step {
    companion object {
      const val UNKNOWN3 = 0
      const val VERIFY_PAYMENT = 1
      const val MAKE_PAYMENT = 2
      const val FETCH_PRODUCT = 3
      const val FETCH_RECEIPT = 4
      const val VERIFY_RECEIPT = 5
    }
  }

  @Retention(AnnotationRetention.BINARY)
  @Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY
  )
  annotation class ErrorType {
    companion object {
      const val UNKNOWN1 = 0
      const val NOT_SUPPORT_FOREIGN_PAY = 1
      const val NOT_SUPPORT_CONCURRENT_PAY = 2
      const val CANNOT_MAKE_PAYMENT = 3
      const val USER_CANCEL_FETCHING_RECEIPT = 4
    }
  }

  @Retention(AnnotationRetention.BINARY)
  @Target(
    AnnotationTarget.TYPE,
    AnnotationTarget.VALUE_PARAMETER,
    AnnotationTarget.PROPERTY
  )
  annotation class VerifySource {
    companion object {
      const val UNKNOWN2 = 0
      const val EMPTY = 1
      const val NORMAL = 2
      const val CUSTOM_RETRY = 3
      const val SYSTEM_RETRY = 4
    }
  }
}
