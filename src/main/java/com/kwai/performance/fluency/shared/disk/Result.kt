/*
 * Lists the outcomes a shared-disk operation can report; the constants carry no data, so callers
 * tell cases apart only by which constant it is.
 */
package com.kwai.performance.fluency.shared.disk

enum class Result {
    SUCCESS,

    NOT_ENABLE,

    NOT_INSTALLED,

    NOT_SUPPORTED_VERSION,

    PATH_TO_URI_FAILED,

    QUERY_EXCEPTION,

    QUERY_LAUNCH_PROCESS_ERROR,

    QUERY_ERROR_NOT_ENABLE,

    QUERY_ERROR_VERIFY,

    QUERY_ERROR_EXCEPTION,

    QUERY_ERROR_NOT_EXISTS,

    QUERY_ZIP_ERROR,

    QUERY_ERROR_OTHER,

    QUERY_OTHER_RESULT,

    OPEN_FAILED,

    SUCCESS_FOR_REPORT
}
