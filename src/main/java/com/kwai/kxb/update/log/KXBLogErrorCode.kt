/*
 * Numeric error codes for update logging, kept as constants in the companion of an annotation; the
 * codes fall in the 3xxxx, 5xxxx and 7xxxx ranges.
 */
package com.kwai.kxb.update.log

/**
 * SOURCE retention keeps the annotation out of compiled classes, and const vals are inlined
 * wherever they are read.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class KXBLogErrorCode {
  companion object {
    const val REQUIRE_LIMITED = 50002
    const val AIR_RESPONSE_EMPTY = 32003
    const val AIR_API_FAIL = 31000
    const val REQUIRE_DOWNLOAD_FAIL = 51000
    const val REQUIRE_CHECK_MD5_FAIL = 52000
    const val REQUIRE_APPLY_FAIL = 53000
    const val AIR_RESPONSE_RESULT_FAIL = 32004
    const val AIR_RESPONSE_FILTER_MIN_VERSION_CHECK_FAIL = 33000
    const val DATABASE_FAIL = 71000
  }
}
