package com.kwai.apm.message

/**
 * One exception report: what was thrown, where and when; written as JSON to the crash monitor's
 * file and handed to the host's log.
 */
open class ExceptionMessage {
  @JvmField var mCrashType: String = ""
  @JvmField var mCrashDetail: String = ""
  @JvmField var mExceptionType: String = ""
  @JvmField var mThreadName: String = ""
  @JvmField var mProcessName: String = ""
  @JvmField var mCurrentTimeStamp: Long = 0L
  @JvmField var mUsageTimeMills: Long = 0L
  @JvmField var mPage: String = ""
}
