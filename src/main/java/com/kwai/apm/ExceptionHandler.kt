package com.kwai.apm

import com.kwai.apm.message.ExceptionMessage

/**
 * Handles one kind of exception for the crash monitor.
 */
interface ExceptionHandler {

  enum class ExceptionType(val value: Int) {
    CRASH(1),
    ANR(2),
    NATIVE_CRASH(3),
    EXCEPTION(4),
  }

  fun handleException(throwable: Throwable, message: ExceptionMessage, type: ExceptionType)
}
