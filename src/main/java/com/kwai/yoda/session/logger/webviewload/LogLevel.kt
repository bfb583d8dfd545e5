/*
 * Provides six one-letter log level strings as constants of a source-retention marker annotation,
 * so only the inlined values survive compilation.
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
internal annotation class LogLevel {
  companion object {
    const val LEVEL_V = "v"
    const val LEVEL_D = "d"
    const val LEVEL_I = "i"
    const val LEVEL_W = "w"
    const val LEVEL_E = "e"
    const val LEVEL_A = "a"
  }
}
