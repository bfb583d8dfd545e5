/*
 * Defines a source-retention marker annotation whose companion constants record whether a logged
 * event came from the H5 JS bridge or from a native listener.
 */
package com.kwai.yoda.session.logger.webviewload

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(
  AnnotationTarget.CLASS,
  AnnotationTarget.PROPERTY,
  AnnotationTarget.VALUE_PARAMETER,
  AnnotationTarget.TYPE
)
internal annotation class EventTriggerSource {
  companion object {
    /**
     * H5JSBrigeEvent触发
     */
    const val SOURCE_H5 = "H5"
    /**
     * 端上监听触发
     */
    const val SOURCE_NATIVE = "NATIVE"
  }
}
