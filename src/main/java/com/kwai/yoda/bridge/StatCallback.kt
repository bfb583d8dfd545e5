/*
 * Listener for one page statistics report: the URL, error code, frame and foreground flags, stay
 * time and trace id.
 */
package com.kwai.yoda.bridge

interface StatCallback {
    fun onReport(
        url: String?,
        errorCode: Int,
        isUrlErrorCallback: Boolean,
        isMainFrame: Boolean,
        isFinish: Boolean,
        isForeground: Boolean,
        frontStay: Long,
        isFirstWeb: Boolean,
        traceId: String,
        isFirst: Boolean
    )
}
