package com.kwai.apm.message

/**
 * A report of an exception thrown in Java or Kotlin code.
 */
class JavaExceptionMessage : ExceptionMessage() {
  init {
    mCrashType = "JAVA_CRASH"
  }
}
